/*
 * Builds the "Server" debug page, which shows the client configuration and lets the user change
 * its flags. getView first reads the ClientConfig from the CalldoradoApplication instance. It then
 * stacks the controls in one vertical layout: a conditions summary, buttons, checkboxes, two rows
 * of numbered FAN selector buttons, and a text dump of the config. Each control gets a listener
 * object that holds this fragment. createConditionsView calls a method by reflection, taking the
 * class and method names from decodeString over the static encodedBytes, which the static
 * initializers fill before any instance exists. showPasswordDialog passes the user's entry to a
 * PasswordResultCallback through separate OK and cancel listeners.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.util.Util;

public class ServerFragment extends DebugBaseFragment {
	public static final String logTag = ServerFragment.class.getSimpleName();

	/**
	 * Set at the start of getView and read by the helper methods that build the page, so those
	 * helpers depend on getView having run first.
	 */
	Context context;
	CalldoradoApplication calldoradoApp;
	ClientConfig config;
	/**
	 * Filled by createFanLevelLayout, one field per button index 0 to 4; each stays null until the
	 * page is built.
	 */
	Button fanLevelButton0;
	Button fanLevelButton1;
	Button fanLevelButton2;
	Button fanLevelButton3;
	Button fanLevelButton4;

	/**
	 * Filled by createFanZoneLayout, one field per button index 0 to 5; each stays null until the
	 * page is built.
	 */
	Button fanZoneButton0;
	Button fanZoneButton1;
	Button fanZoneButton2;
	Button fanZoneButton3;
	Button fanZoneButton4;
	Button fanZoneButton5;

	/**
	 * Stores the page name "Server" under PAGE_NAME_KEY in the arguments, the same string that
	 * getFragmentName returns.
	 */
	public static ServerFragment newInstance()
	{
		ServerFragment serverFragment;

		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Server");
		serverFragment = new ServerFragment();
		serverFragment.setArguments(args);

		return serverFragment;
	}

	@Override
	public String getFragmentName()
	{
		return "Server";
	}

	@Override
	public void onPageSelected()
	{

	}

	@Override
	protected int setLayout()
	{
		// Returns ViewGroup.LayoutParams.MATCH_PARENT, which is -1, as the layout value the base
		// class asks for.
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * Builds the server page: the conditions text, the sendconfig button, the checkboxes,
	 * the FAN selectors and the current client config.
	 *
	 * @param parent not used
	 * @return the container holding the page
	 */
	@Override
	protected View getView(View parent)
	{
		// These three fields must be assigned before any of the create methods below runs, because
		// those methods read context and config.
		context = getContext();
		calldoradoApp = CalldoradoApplication.getInstance(context);
		config = calldoradoApp.getClientConfig();

		ViewGroup content = DebugDialogHelper.createContainer(context);

		LinearLayout verticalLayout = new LinearLayout(context);
		verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		verticalLayout.setOrientation(LinearLayout.VERTICAL);


		// add conditions text
		verticalLayout.addView(createConditionsView());
		verticalLayout.addView(drawSeparator());

		// add sendconfig button
		{
			Button sendConfig = new Button(getContext());
			sendConfig.setText("Send config");
			// The listener gets both the fragment and the button it is attached to.
			sendConfig.setOnClickListener(new SendConfigClickListener(this, sendConfig));
			verticalLayout.addView(sendConfig);
		}

		LinearLayout updateLayout = new LinearLayout(getContext());
		updateLayout.setOrientation(LinearLayout.HORIZONTAL);

		// add debug config
		{
			TextView avail = new TextView(context);
			avail.setTextColor(Color.BLACK);
			avail.setText(" Debug config");

			CheckBox debugConfig = new CheckBox(getContext());

			// The initial state is set before the change listener is attached, so showing the
			// stored value does not fire DebugConfigListener.
			debugConfig.setChecked(config.isDebugConfig());

			// setButtonTintList exists only from API 21 on; older devices keep the default
			// checkbox tint.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				// Both state entries map to dark gray, so the box is dark gray whichever entry the
				// current state matches.
				debugConfig.setButtonTintList(new ColorStateList(
					new int[][]{
						new int[]{0},
						new int[]{1}
					},
					new int[]{
						Color.DKGRAY,
						Color.DKGRAY
					}
				));

			}

			debugConfig.setOnCheckedChangeListener(new DebugConfigListener(this));

			Button updateConfig = new Button(getContext());
			updateConfig.setText("Update config");
			updateConfig.setOnClickListener(new UpdateConfigClickListener(this, updateConfig));
			updateLayout.addView(avail);
			updateLayout.addView(debugConfig);
			updateLayout.addView(updateConfig);
			verticalLayout.addView(updateLayout);

		}
		verticalLayout.addView(drawSeparator());


		LinearLayout aftercallLayout = new LinearLayout(getContext());
		aftercallLayout.setOrientation(LinearLayout.HORIZONTAL);

		CheckBox forceAftercall = new CheckBox(getContext());
		// As with the debug checkbox, setChecked comes before the listener is set, so only user
		// clicks reach ForceAftercallListener.
		forceAftercall.setChecked(config.isForceAftercallLayout());
		forceAftercall.setText("New Aftercall Layout ");
		forceAftercall.setTextColor(Color.BLACK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			forceAftercall.setButtonTintList(new ColorStateList(
				new int[][]{
					new int[]{0},
					new int[]{1}
				},
				new int[]{
					Color.DKGRAY,
					Color.DKGRAY
				}
			));
		}
		forceAftercall.setOnCheckedChangeListener(new ForceAftercallListener(this));

		aftercallLayout.addView(forceAftercall);
		verticalLayout.addView(aftercallLayout);
		verticalLayout.addView(drawSeparator());


		LinearLayout supportLinearLayout = new LinearLayout(getContext());
		supportLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		CheckBox supportCheckbox = new CheckBox(getContext());
		supportCheckbox.setChecked(config.isSupportEmailEnabled());
		supportCheckbox.setText("Support Email enabled");
		supportCheckbox.setTextColor(Color.BLACK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			supportCheckbox.setButtonTintList(new ColorStateList(
					new int[][]{
							new int[]{0},
							new int[]{1}
					},
					new int[]{
							Color.DKGRAY,
							Color.DKGRAY
					}
			));
		}
		supportCheckbox.setOnCheckedChangeListener(new SupportEmailListener(this));

		supportLinearLayout.addView(supportCheckbox);
		verticalLayout.addView(supportLinearLayout);
		verticalLayout.addView(drawSeparator());


		// add toggleEnv checkbox
		{
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);

			// The label depends on the stored value: when staging is on, the box is checked and
			// reads "Switch to production"; otherwise it reads "Switch to staging".
			final CheckBox toggleStaging = new CheckBox(getContext());
			toggleStaging.setChecked(config.isStaging());
			toggleStaging.setTextColor(Color.BLACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				toggleStaging.setButtonTintList(new ColorStateList(
					new int[][]{
						new int[]{0},
						new int[]{1}
					},
					new int[]{
						Color.DKGRAY,
						Color.DKGRAY
					}
				));
			}
			toggleStaging.setText(
				(toggleStaging.isChecked()) ? "Switch to production" : "Switch to staging");
			// StagingListener receives the checkbox itself as well as the fragment.
			toggleStaging.setOnCheckedChangeListener(new StagingListener(this, toggleStaging));

			ll.addView(toggleStaging);
			verticalLayout.addView(ll);
		}
		verticalLayout.addView(drawSeparator());

		// add demoMode checkbox
		{
			LinearLayout demoModeLayout = new LinearLayout(getContext());
			demoModeLayout.setOrientation(LinearLayout.HORIZONTAL);
			CheckBox demoModeCheckbox = new CheckBox(getContext());
			demoModeCheckbox.setChecked(config.isDemoMode());
			demoModeCheckbox.setText("Demo mode ");
			demoModeCheckbox.setTextColor(Color.BLACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				demoModeCheckbox.setButtonTintList(new ColorStateList(
					new int[][]{
						new int[]{0},
						new int[]{1}
					},
					new int[]{
						Color.DKGRAY,
						Color.DKGRAY
					}
				));
			}
			demoModeCheckbox.setOnCheckedChangeListener(new DemoModeListener(this));
			demoModeLayout.addView(demoModeCheckbox);
			verticalLayout.addView(demoModeLayout);
		}

		verticalLayout.addView(drawSeparator());

		// add delayedResponse checkbox
		{
			LinearLayout delayedResponseLayout = new LinearLayout(getContext());
			delayedResponseLayout.setOrientation(LinearLayout.HORIZONTAL);
			CheckBox delayedResponseCheckbox = new CheckBox(getContext());
			delayedResponseCheckbox.setChecked(config.isDelayedResponse());
			delayedResponseCheckbox.setText("Delayed response ");
			delayedResponseCheckbox.setTextColor(Color.BLACK);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				delayedResponseCheckbox.setButtonTintList(new ColorStateList(
					new int[][]{
						new int[]{0},
						new int[]{1}
					},
					new int[]{
						Color.DKGRAY,
						Color.DKGRAY
					}
				));
			}
			delayedResponseCheckbox.setOnCheckedChangeListener(new DelayedResponseListener(this));
			delayedResponseLayout.addView(delayedResponseCheckbox);
			verticalLayout.addView(delayedResponseLayout);
		}

		verticalLayout.addView(drawSeparator());

		// Builds the row of FAN layout buttons and fills the fanLevelButton fields as a side
		// effect.
		verticalLayout.addView(createFanLevelLayout());

		verticalLayout.addView(drawSeparator());

		// Builds the row of FAN zone buttons and fills the fanZoneButton fields as a side effect.
		verticalLayout.addView(createFanZoneLayout());

		verticalLayout.addView(drawSeparator());

		// add clientConfig textbox
		{
			TextView textView = new TextView(context);
			textView.setTextColor(Color.BLACK);
			// The text is set once, so it shows the config as it was read when the page was built.
			textView.setText(config.toString());
			verticalLayout.addView(textView);
		}

		content.addView(verticalLayout);
		return content;
	}

	private View createConditionsView()
	{
		TextView conditions = new TextView(context);
		conditions.setTextColor(Color.BLACK);

		// the value compared for install protection is read by reflection from the context
		String installProtectionValue;
		try
		{
			// The class name is decoded from encodedBytes, using keys taken from entries of that
			// same array.
			byte classKey = encodedBytes[38];
			Class<?> lookupClass = Class.forName(decodeString(classKey, classKey, (byte) (classKey - 1)));
			byte methodKey = (byte) (encodedBytes[5] - 1);
			// The method is looked up with no parameters, invoked with the context as its target,
			// and its result is cast to String.
			installProtectionValue = (String) lookupClass.getMethod(decodeString(methodKey, methodKey, (byte) -encodedBytes[4])).invoke(context);
		}
		catch (Throwable e)
		{
			// Rethrowing the cause means a failure inside the invoked method surfaces as itself
			// rather than wrapped; errors with no cause are rethrown as they are.
			Throwable cause = e.getCause();
			if (cause != null)
			{
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
		// This one comparison with the config's install protection winner decides both the Tutela
		// and the P3 lines under install protection.
		boolean installProtectionMatch = installProtectionValue.equals(config.getInstallProtectionWinner());

		// There are three sections: remote switches from the server, user acceptance checked by
		// Util.isAccepted against each condition key, and install protection. The Tenjin install
		// protection line is always the constant true.
		String sb = "3rd party default conditions:\n\n" + "FROM SERVER (remote switch)\n" +
				"Tutela: " + config.getTutelaRemoteSwitch() +
				"\nTenjin: " + config.getTenjinRemoteSwitch() +
				"\nP3: " + config.getP3RemoteSwitch() +
				"\n\nFROM CLIENT (accepted by user)\n" +
				"Tutela: " + Util.isAccepted(config.getAcceptedConditions(), config.getTutelaConditionKey()) +
				"\nTenjin: " + Util.isAccepted(config.getAcceptedConditions(), config.getTenjinConditionKey()) +
				"\nP3: " + Util.isAccepted(config.getAcceptedConditions(), config.getP3ConditionKey()) +
				"\n\nFROM INSTALL PROTECTION (first wins)\n" +
				"Tutela: " + installProtectionMatch +
				"\nTenjin: " + true +
				"\nP3: " + installProtectionMatch;

		conditions.setText(sb);

		return conditions;
	}

	private LinearLayout createFanLevelLayout()
	{
		LinearLayout fanRadioGroup = new LinearLayout(context);
		fanRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		fanRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView fanLayout = new TextView(context);
		fanLayout.setLayoutParams(textViewLayoutParams);
		fanLayout.setText("FAN Layout: ");
		fanLayout.setTextColor(Color.BLACK);

		fanRadioGroup.addView(fanLayout);

		// Five buttons, labelled 0 to 4.
		for (int i = 0; i < 5; i++)
		{
			// Each button is 40 dp wide, converted to pixels for the current display.
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(Util.dpToPx(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);

			// Reads the stored FAN layout through the application instance on every pass. If
			// getFanLayout() returns 2, for example, only button "2" gets green text and the rest
			// get white.
			int mItem = CalldoradoApplication.getInstance(context).getClientConfig().getFanLayout();

			final int mIterateId = i;
			Button b = new Button(context);

			b.setLayoutParams(buttonLayoutParams);
			b.setText(String.valueOf(i));
			if (mItem == mIterateId)
			{
				b.setTextColor(Color.GREEN);
			}
			else
			{
				b.setTextColor(Color.WHITE);
			}

			// The listener gets the button and its index, so a click carries the value the button
			// stands for.
			b.setOnClickListener(new FanLayoutClickListener(this, b, mIterateId));

			// Keeps each button in the field that matches its index; indexes outside 0 to 4 cannot
			// occur because of the loop bound.
			switch (mIterateId)
			{


				case 0:
					fanLevelButton0 = b;
					break;

				case 1:
					fanLevelButton1 = b;
					break;

				case 2:
					fanLevelButton2 = b;
					break;

				case 3:
					fanLevelButton3 = b;
					break;

				case 4:
					fanLevelButton4 = b;
					break;


			}
			fanRadioGroup.addView(b);

		}
		return fanRadioGroup;
	}

	private LinearLayout createFanZoneLayout()
	{
		LinearLayout fanRadioGroup = new LinearLayout(context);
		fanRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		fanRadioGroup.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView fanZones = new TextView(context);
		fanZones.setLayoutParams(textViewLayoutParams);
		fanZones.setText("FAN Zones: ");
		fanZones.setTextColor(Color.BLACK);

		fanRadioGroup.addView(fanZones);

		// Six buttons, labelled 0 to 5, built the same way as the FAN layout row but compared
		// against getFanZone.
		for (int i = 0; i < 6; i++)
		{
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(Util.dpToPx(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);

			int mItem = CalldoradoApplication.getInstance(context).getClientConfig().getFanZone();

			final int mIterateId = i;
			Button b = new Button(context);

			b.setLayoutParams(buttonLayoutParams);
			b.setText(String.valueOf(i));
			if (mItem == mIterateId)
			{
				b.setTextColor(Color.GREEN);
			}
			else
			{
				b.setTextColor(Color.WHITE);
			}

			b.setOnClickListener(new FanZoneClickListener(this, b, mIterateId));

			switch (mIterateId)
			{


				case 0:
					fanZoneButton0 = b;
					break;

				case 1:
					fanZoneButton1 = b;
					break;

				case 2:
					fanZoneButton2 = b;
					break;

				case 3:
					fanZoneButton3 = b;
					break;

				case 4:
					fanZoneButton4 = b;
					break;

				case 5:
					fanZoneButton5 = b;
					break;
			}
			fanRadioGroup.addView(b);

		}
		return fanRadioGroup;
	}

	/**
	 * Shows a modal prompt with one text field. OK hands the field and the callback to
	 * PasswordOkListener; back or an outside tap goes to PasswordCancelListener, which can happen
	 * because the dialog is cancelable.
	 */
	static void showPasswordDialog(ServerFragment fragment, PasswordResultCallback callback)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getContext());

		alert.setTitle("Restricted");
		alert.setMessage("Enter the password");

		// Set an EditText view to get user input
		final EditText input = new EditText(fragment.getContext());
		alert.setView(input);

		alert.setPositiveButton("OK", new PasswordOkListener(fragment, input, callback));
		alert.setCancelable(true);

		alert.setOnCancelListener(new PasswordCancelListener(fragment, callback));

		alert.show();
	}

	/**
	 * Reports the result of the password prompt to whoever opened it through showPasswordDialog.
	 */
	interface PasswordResultCallback {
		void onSuccess();

		void onFailure();

	}

	/**
	 * Assigned in the first static block; static blocks run in the order they appear, so
	 * decodeSeed is set after it.
	 */
	private static byte[] encodedBytes;

	private static int decodeSeed;
	static {
		initEncodedBytes();
	}

	static {
		decodeSeed = 96;
	}

	// Decodes a string out of encodedBytes for the reflective lookup in createConditionsView
	private static String decodeString(short lengthKey, int valueKey, byte offsetKey)
	{
		int index = offsetKey + 4;
		int value = valueKey * 6 + 97;
		int length = 23 - lengthKey * 9;
		byte[] source = encodedBytes;
		byte[] decoded = new byte[length];
		int last = length - 1;
		int position;

		if (source == null)
		{
			value = index + -value - 8;
			position = 0;
		}
		else
		{
			position = 0;
		}
		while (true)
		{
			// The cast keeps only the low 8 bits, so the running value can wrap past the byte
			// range without error.
			decoded[position] = (byte) value;
			index++;
			if (position == last)
			{
				// The String(byte[], int) constructor with high byte 0 turns each byte into one
				// char, with no charset decoding.
				return new String(decoded, 0);
			}
			position++;
			value = value + -source[index] - 8;
		}
	}

	private static void initEncodedBytes()
	{
		encodedBytes = new byte[]{
				30, 26, -91, -35, -21, 2, -22, -5, -2, -3, 46, -61,
				-20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14,
				7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6,
				15, -27, -20, 0};
	}

	/**
	 * Because of type erasure the cast to T is not checked, so any Throwable, checked ones
	 * included, propagates without a throws clause. Callers write "throw sneakyThrow(...)" so the
	 * compiler treats the statement as ending there; the method never actually returns a value.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
