/*
 * Builds a debug page for the local stats store. It has buttons to list stored events, to measure
 * a send batch and start dispatch, and to fill the store with test events, plus labels for the
 * last dispatch and the WorkManager state and checkboxes bound to ClientConfig flags. getView
 * creates the labels and keeps them in fields, and the click handlers and refreshStats later write
 * into those fields, so they work only after getView has run. Each checkbox starts from the
 * current ClientConfig value and writes every change back, and the WorkManager state is queried
 * once while the view is built.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.calldorado.android.ui.debugDialogItems.DebugItem;
import com.calldorado.analytics.StatEvent;
import com.calldorado.analytics.StatsBatch;
import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsDispatcher;
import com.calldorado.analytics.StatsScheduler;
import com.calldorado.analytics.StatsStore;
import com.calldorado.util.JobUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.Random;

public class StatsFragment extends DebugBaseFragment {
	static final String TAG = "StatsFragment";
	/**
	 * Created in getView and rewritten by refreshStats; refreshStats does not check for null, so
	 * calling it before getView fails.
	 */
	private TextView
            allEventsText,
			currentStatsText,
            lastSentText;
	/**
	 * Updated by the send button together with availableMemoryText.
	 */
	TextView statsSendSizeText;

	Context context;

	ClientConfig clientConfig;
    TextView availableMemoryText;
    private TextView workManagerStatusText;

    /**
     * The page name in the bundle matches what getFragmentName returns.
     */
    public static StatsFragment newInstance() {
		Bundle arguments = new Bundle();
		arguments.putString("PAGE_NAME_KEY", "Stats");
		StatsFragment fragment = new StatsFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public String getFragmentName() {

		return "Stats";
	}

	@Override
	public void onPageSelected() {

	}

	@Override
	protected int setLayout() {
		return LinearLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected View getView(View pageRoot) {

		// Each time the view is built, everything is read again from clientConfig and the stats
		// store.
		context = getContext();
		clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

		LinearLayout ll = new LinearLayout(context);
		ViewGroup.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llParams);

		Button getAllStatsButton = new Button(context);
		getAllStatsButton.setText("Get all stats");
		getAllStatsButton.setOnClickListener(v -> refreshStats());
		ll.addView(getAllStatsButton);

		Button sendStatsButton = new Button(context);
		sendStatsButton.setText("Send Stats");
		sendStatsButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				CalldoradoLog.log(TAG, "send stats pressed");
				StatsStore store = StatsStore.getInstance(context);
				// The memory figures set the size of the batch requested from the store.
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);

				int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getStatsRowLimit();
				// The first argument is 80 percent of available memory, rounded to a long, so
				// 500,000,000 bytes available passes 400,000,000; the second is the row limit from
				// ClientConfig.
				StatsBatch batch = store.getStatsBatch(Math.round(memoryInfo.availMem * 0.8), rowLimit);
				// The size shown is the byte length of the batch's JSON in the platform default
				// charset.
				statsSendSizeText.setText("Stats send size: " + batch.toJson().getBytes().length + " bytes");
				availableMemoryText.setText("Available memory size: " + memoryInfo.availMem + " bytes");
				CalldoradoLog.log(TAG, "RowLimit = " + rowLimit);
				CalldoradoLog.log(TAG, "Stats send = " + batch.size());
				Toast.makeText(context, "Send-stat job enqueued for " + batch.size() + " stats", Toast.LENGTH_SHORT).show();

				// The batch built above is only measured and counted for the labels and the toast;
				// it is not passed to the service start or the job scheduling that follow.
				StatsCommunicationService.start(context, "Debug dialog");
				JobUtils.scheduleStatsJob(context, TAG);
			}
		});
		ll.addView(sendStatsButton);
		ll.addView(drawSeparator());

		Button createSampleStatsButton = new Button(context);
		createSampleStatsButton.setText("Generate 6000 random test stats");
		createSampleStatsButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				CalldoradoLog.log(TAG, "create stats pressed");
				StatsStore store = StatsStore.getInstance(context);
				// Each event gets a name built from its index, the current time, the fixed text
				// xxx and a value from 5 to 10, since nextInt(6) returns 0 to 5. A new Random is
				// created on every pass.
				for (int i = 0; i < 6000; i += 1) {
					int randomValue = new Random().nextInt(6) + 5;
					StatEvent event = new StatEvent("Event " + i, System.currentTimeMillis(), "xxx", String.valueOf(randomValue));
                    // All 6000 addStat calls run inside this click handler, one per event.
                    store.addStat(event);
				}
				Toast.makeText(context, "Created " + 6000 + " stats", Toast.LENGTH_SHORT).show();
			}
		});
		ll.addView(createSampleStatsButton);
		ll.addView(drawSeparator());

		statsSendSizeText = new TextView(context);
		statsSendSizeText.setText("Stats send size:");
		statsSendSizeText.setTextColor(Color.BLACK);
		ll.addView(statsSendSizeText);

		lastSentText = new TextView(context);
		lastSentText.setTextColor(Color.BLACK);
        // The stored dispatch time defaults to 0 and is turned into a string before
        // formatTimestamp receives it.
        lastSentText.setText("Last stats sent at: " + DebugDialogHelper.formatTimestamp(PreferenceManager.getDefaultSharedPreferences(context).getLong("last_stats_dispatch", 0) + ""));
		ll.addView(lastSentText);

		TextView lastWorkManagerActivationText = new TextView(context);
		lastWorkManagerActivationText.setTextColor(Color.BLACK);
		// Shows an empty name when no activator has been stored.
		lastWorkManagerActivationText.setText("Last stats sent from: " + PreferenceManager.getDefaultSharedPreferences(context).getString("last_work_manager_activator", ""));
		ll.addView(lastWorkManagerActivationText);

		ll.addView(createWorkManagerStatusView());

		availableMemoryText = new TextView(context);
		availableMemoryText.setTextColor(Color.BLACK);
		availableMemoryText.setText("Available memory size:");
		ll.addView(availableMemoryText);
		ll.addView(drawSeparator());

		LinearLayout everyfifteenminll = new LinearLayout(getContext());
		everyfifteenminll.setOrientation(LinearLayout.HORIZONTAL);
		final CheckBox everyfifteenminbox = new CheckBox(getContext());
		// setChecked runs before the listener is attached, so building the page neither writes the
		// flag back nor reschedules anything; the same order holds for the other checkboxes.
		everyfifteenminbox.setChecked(clientConfig.isStatsDispatchEnabled());
		everyfifteenminbox.setTextColor(Color.BLACK);
		// setButtonTintList exists only from API 21, so older devices keep the default tint; both
		// entries in the list map to dark gray.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			everyfifteenminbox.setButtonTintList(
					new ColorStateList(
							new int[][]{
									new int[]{0},
									new int[]{1}
							},
							new int[]{
									Color.DKGRAY,
									Color.DKGRAY
							}
					)
			);
		}
		everyfifteenminbox.setText("Dispatch every 15 min");
		everyfifteenminbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// The flag is saved before the two scheduling calls, so anything they read from
				// clientConfig sees the new value.
				clientConfig.setStatsDispatchEnabled(b);
				StatsDispatcher.scheduleDispatch();
				StatsScheduler.reschedule(context);
			}
		});
		everyfifteenminll.addView(everyfifteenminbox);
		ll.addView(everyfifteenminll);

		// Stays empty until refreshStats writes the sum of event values into it.
		currentStatsText = new TextView(context);
		ll.addView(currentStatsText);

		ll.addView(drawSeparator());

		LinearLayout haltStatsll = new LinearLayout(getContext());
		haltStatsll.setOrientation(LinearLayout.HORIZONTAL);
		final CheckBox haltStatsbox = new CheckBox(getContext());
		haltStatsbox.setChecked(clientConfig.isHaltStats());
		haltStatsbox.setTextColor(Color.BLACK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			haltStatsbox.setButtonTintList(
					new ColorStateList(
							new int[][]{
									new int[]{0},
									new int[]{1}
							},
							new int[]{
									Color.DKGRAY,
									Color.DKGRAY
							}
					)
			);
		}
		haltStatsbox.setText("Halt stats");
		haltStatsbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Only the flag changes here; unlike the dispatch box, this one reschedules
				// nothing.
				clientConfig.setHaltStats(b);
			}
		});
		haltStatsll.addView(haltStatsbox);
		ll.addView(haltStatsll);

		LinearLayout showNotificationsll = new LinearLayout(getContext());
		showNotificationsll.setOrientation(LinearLayout.HORIZONTAL);
		final CheckBox showNotificationsbox = new CheckBox(getContext());
		showNotificationsbox.setChecked(clientConfig.isShowSentNotifications());
		showNotificationsbox.setTextColor(Color.BLACK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			showNotificationsbox.setButtonTintList(
					new ColorStateList(
							new int[][]{
									new int[]{0},
									new int[]{1}
							},
							new int[]{
									Color.DKGRAY,
									Color.DKGRAY
							}
					)
			);
		}
		showNotificationsbox.setText("Show sent notifications");
		showNotificationsbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				clientConfig.setShowSentNotifications(b);
			}
		});
		showNotificationsll.addView(showNotificationsbox);
		ll.addView(showNotificationsll);


		ll.addView(drawSeparator());

		LinearLayout generateStatsAtNightEveryThreeDaysll = new LinearLayout(getContext());
		generateStatsAtNightEveryThreeDaysll.setOrientation(LinearLayout.HORIZONTAL);
		final CheckBox generateStatsAtNightEveryThreeDaysbox = new CheckBox(getContext());
		// Bound to ClientConfig's bypass stat time limit flag, which is read here and written on
		// each change.
		generateStatsAtNightEveryThreeDaysbox.setChecked(clientConfig.isBypassStatTimeLimit());
		generateStatsAtNightEveryThreeDaysbox.setTextColor(Color.BLACK);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			generateStatsAtNightEveryThreeDaysbox.setButtonTintList(
					new ColorStateList(
							new int[][]{
									new int[]{0},
									new int[]{1}
							},
							new int[]{
									Color.DKGRAY,
									Color.DKGRAY
							}
					)
			);
		}
		generateStatsAtNightEveryThreeDaysbox.setText("Bypass stat time limit");
		generateStatsAtNightEveryThreeDaysbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				clientConfig.setBypassStatTimeLimit(b);
			}
		});
		generateStatsAtNightEveryThreeDaysll.addView(generateStatsAtNightEveryThreeDaysbox);
		ll.addView(generateStatsAtNightEveryThreeDaysll);

		ll.addView(drawSeparator());

		// Filled by refreshStats when Get all stats is pressed.
		allEventsText = new TextView(context);
		allEventsText.setText("All events listed: \n");
		allEventsText.setTextColor(Color.BLACK);
		ll.addView(allEventsText);

		ViewGroup root = DebugDialogHelper.createContainer(context);
		root.addView(ll);

		return root;
	}

    private View createWorkManagerStatusView() {
        workManagerStatusText = new TextView(context);
        workManagerStatusText.setTextColor(Color.BLACK);
        String status = "";
		ListenableFuture<List<WorkInfo>> workInfos = WorkManager.getInstance().getWorkInfosByTag("stats_verifier");
        try {
            // get() blocks the thread building the view until the query finishes. Only the first
            // WorkInfo's state is shown, and an empty or null list, or any exception, leaves the
            // status blank.
            List<WorkInfo> result = workInfos.get();
            if (result != null && result.size() > 0) {
                status += result.get(0).getState().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        workManagerStatusText.setText("WorkManager status: " + status);
        return workManagerStatusText;
    }

    /*
	 * Lists up to 99 stored events and shows the sum of their values.
	 */
	public final void refreshStats() {
		// The header is reset on each call and then cleared when events exist, so repeated
		// refreshes do not add to the old lines.
		allEventsText.setText("All events listed: \n");
		allEventsText.setTextColor(Color.BLACK);
		List<StatEvent> allStats = StatsStore.getInstance(context).getAllStats();
		int count = 0;
		int numStats = 0;

		if (!allStats.isEmpty()) {
			allEventsText.setText("");
			// The StatEvent items are read through the DebugItem type, so StatEvent has to extend
			// or implement DebugItem for this loop to compile.
			for (DebugItem item : allStats) {
				// count is incremented before the test, so entries 1 to 99 are shown and the 100th
				// ends the loop; with 150 stored events, 99 are listed and summed.
				if (++count < 100) {
					allEventsText.append("\n " + item.getName() + " " + item.getValue());
					// Each value is parsed as a decimal int, and a value that is not one throws
					// NumberFormatException; the test events' values from 5 to 10 always parse.
					numStats += Integer.parseInt(item.getValue());
				} else {
					break;
				}
			}
		}
		// The figure is the sum of the listed values, not the number of events: three events
		// valued 5, 7 and 10 show 22.
		currentStatsText.setText("Current local stats: " + numStats);
	}
}
