/*
 * Builds a debug page that shows premium state, target SDK, aftercall timing, the user's aftercall
 * settings and a stored card list size, followed by a row of four buttons that choose the caller
 * info card setting. getView reads every value once, from the ClientConfig of the
 * CalldoradoApplication instance and the default shared preferences, so later changes appear only
 * when the view is built again. The four card buttons are kept in fields so that any click handler
 * can reset all of them before it marks its own button and writes the chosen index back to
 * ClientConfig.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.data.PremiumInfo;
import com.calldorado.data.Setting;
import com.calldorado.util.SdkUtils;

public class DebugSettingsFragment extends DebugBaseFragment {
	public static final String TAG = "DebugSettingsFragment";

	/**
	 * Filled in by createCardSettingsView, one button for each card setting index from 0 to 3; the
	 * click handlers use them to clear the previous highlight.
	 */
	Button ranButton, callsButton, callTimeButton, totalTimeButton;
	/**
	 * Assigned at the start of getView; createCardSettingsView uses context, so it has to run
	 * after that assignment.
	 */
	Context context;
	CalldoradoApplication application;
	ClientConfig clientConfig;

	@Override
	protected int setLayout() {
		return LayoutParams.MATCH_PARENT;
	}

	@Override
	protected View getView(View pageRoot) {
		context = getContext();
		application = CalldoradoApplication.getInstance(context);
		clientConfig = application.getClientConfig();
		LinearLayout ll = new LinearLayout(context);
		ViewGroup.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llParams);

		TextView premiumDetailsText = new TextView(context);
		premiumDetailsText.setTextColor(Color.BLACK);
		// When PremiumInfo is null the sku line shows null instead of failing.
		PremiumInfo premiumInfo = clientConfig.getPremiumInfo();
		premiumDetailsText.setText("\nPremium details: \n" +
				"\nIs premium = " + clientConfig.isPremium() +
				"\nOwned items = " + clientConfig.getOwnedItems() +
				"\nActive subs = " + clientConfig.getActiveSubs() +
				"\nSku from app = " + clientConfig.getSkuFromApp() +
				"\nSku from cdo = " + (premiumInfo != null ? premiumInfo.getSku() : null)
		);
		ll.addView(premiumDetailsText);
		ll.addView(drawSeparator());

		TextView targetSdkText = new TextView(context);
		targetSdkText.setTextColor(Color.BLACK);
		targetSdkText.setText("Target SDK = " + SdkUtils.getTargetSdk(context));
		ll.addView(targetSdkText);
		ll.addView(drawSeparator());

		TextView aftercallCreatedText = new TextView(context);
		aftercallCreatedText.setText("Aftercall created at = " + clientConfig.getAftercallCreatedAt() +
				"\nLoad type = " + clientConfig.getLoadType());
		aftercallCreatedText.setTextColor(Color.BLACK);
		ll.addView(aftercallCreatedText);
		ll.addView(drawSeparator());

		TextView userAftercallSettingsText = new TextView(context);
		Setting setting = clientConfig.getUserSettings();
		userAftercallSettingsText.setText("User aftercall settings: \n" +
				"\nisWic = " + setting.isWic() +
				"\nisWic_in_contacts = " + setting.isWicInContacts() +
				"\nnoAnswer = " + setting.isNoAnswer() +
				"\nnoAnswer_in_contacts = " + setting.isNoAnswerInContacts() +
				"\nisMissed_call = " + setting.isMissedCall() +
				"\nisMissed_call_in_contacts = " + setting.isMissedCallInContacts() +
				"\nisCompleted_call = " + setting.isCompletedCall() +
				"\nisCompleted_call_in_contacts = " + setting.isCompletedCallInContacts() +
				"\nisShow_unknown_caller = " + setting.isUnknownCaller() +
				"\nisLocation_enabled = " + setting.isLocationEnabled()
		);
		userAftercallSettingsText.setTextColor(Color.BLACK);
		ll.addView(userAftercallSettingsText);
		ll.addView(drawSeparator());

		TextView cardListSizeText = new TextView(context);
		cardListSizeText.setTextColor(Color.BLACK);
		// Read from the default shared preferences; if the key was never stored the page shows 0.
		cardListSizeText.setText("cardListSize: " + PreferenceManager.getDefaultSharedPreferences(context).getInt("cardListSize", 0) + "\n");
		ll.addView(cardListSizeText);
		ll.addView(drawSeparator());

		View cardSettings = createCardSettingsView();
		ll.addView(cardSettings);

		ViewGroup root = DebugDialogHelper.createContainer(context);
		root.addView(ll);
		return root;
	}

	/**
	 * Stores the page name under PAGE_NAME_KEY, the same text that getFragmentName returns.
	 */
	public static DebugSettingsFragment newInstance() {
		Bundle args = new Bundle();
		args.putString("PAGE_NAME_KEY", "Settings");

		DebugSettingsFragment fragment = new DebugSettingsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public String getFragmentName() {
		return "Settings";
	}

	/**
	 * Empty, so nothing is reloaded when the page comes into view.
	 */
	@Override
	public void onPageSelected() {
	}

	private View createCardSettingsView() {
		final LayoutParams wrapperLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout wrapper = new LinearLayout(context);
		wrapper.setLayoutParams(wrapperLayoutParams);
		wrapper.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setText("Caller info card settings:");
		title.setTextColor(Color.BLACK);
		wrapper.addView(title, wrapperLayoutParams);

		LinearLayout buttonWrapper = new LinearLayout(context);
		LayoutParams layoutParamsWrapper = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonWrapper.setLayoutParams(layoutParamsWrapper);
		buttonWrapper.setOrientation(LinearLayout.HORIZONTAL);

		// Index i is both the button's position and the card setting value the button writes; the
		// text set from i is replaced by the label in the switch below.
		for (int i = 0; i < 4; i++) {
			final int index = i;

			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Read on each pass; only the button whose index equals the stored value starts green,
			// so a stored value outside 0 to 3 leaves no button highlighted. Example: a stored 2
			// makes callT/t green.
			int selectedIndex = CalldoradoApplication.getInstance(context).getClientConfig().getCardSetting();

			Button button = new Button(context);
			button.setLayoutParams(layoutParams);
			button.setText(String.valueOf(i));

			if (selectedIndex == i) {
				button.setTextColor(Color.GREEN);
			} else {
				button.setTextColor(Color.BLACK);
			}

			// Clicks arrive only after the loop has finished, so all four fields are set by then.
			// Example: with callT/t green, clicking ran turns callT/t black and ran green, then
			// stores 0.
			button.setOnClickListener(v -> {
				if (ranButton != null) {
					ranButton.setTextColor(Color.BLACK);
				}
				if (callsButton != null) {
					callsButton.setTextColor(Color.BLACK);
				}
				if (callTimeButton != null) {
					callTimeButton.setTextColor(Color.BLACK);
				}
				if (totalTimeButton != null) {
					totalTimeButton.setTextColor(Color.BLACK);
				}
				button.setTextColor(Color.GREEN);
				CalldoradoApplication.getInstance(context).getClientConfig().setCardSetting(index);
			});

			switch (i) {
				case 0:
					button.setText("ran");
					ranButton = button;
					break;
				case 1:
					button.setText("calls/t");
					callsButton = button;
					break;
				case 2:
					button.setText("callT/t");
					callTimeButton = button;
					break;
				case 3:
					button.setText("totalT");
					totalTimeButton = button;
					break;
			}
			buttonWrapper.addView(button);
		}

		wrapper.addView(buttonWrapper);

		return wrapper;
	}

}
