/*
 * Robolectric tests of the SDK's debug screen, reached through SettingsActivity's Debug button.
 * The tests run against a local SdkServer stub that startServer launches with fixed config values
 * and stopServer shuts down. Each test finds controls by their leading text, clicks them and waits
 * for background work. It then checks the client config, the stats store, shared preferences,
 * WorkManager state or what the stub received.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.analytics.StatEvent;
import com.calldorado.analytics.StatsBatch;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogHelper;
import com.elrito.RobolectricTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.SdkServer;

public class DebugDialogTest extends RobolectricTestBase {
    private SdkServer server;
    private ClientConfig config;
    private StatsStore store;

    @Before
    public void startServer() throws Exception {
        // Port 0 makes the stub take a free port. Its config answer, fanZone 4 and
        // aftercallCreatedAt 86400, is what sendThenUpdateConfig expects after Update config.
        server = new SdkServer(0, new JSONObject().put("fanZone", 4).put("aftercallCreatedAt", 86400));
        CalldoradoApplication.serverUrl = "http://localhost:" + server.getPort();
        config = CalldoradoApplication.getInstance(RuntimeEnvironment.getApplication()).getClientConfig();
        config.setStatsUrl(CalldoradoApplication.serverUrl + "/stats");
        store = StatsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendThenUpdateConfig() throws Exception {
        config.setFanLayout(3);
        config.setUserSettings(config.getUserSettings());
        DebugActivity debug = open();
        Button send = (Button) text(debug, "Send config");
        send.performClick();
        // The label reads Sending config... while the request runs; its return to Send config is
        // taken as the end of the request.
        assertEquals("Sending config...", send.getText().toString());
        waitFor(() -> "Send config".contentEquals(send.getText()));
        assertEquals(3, server.clientConfig.getInt("fanLayout"));
        // The user settings saved before the send are expected to be recorded as sent version 1.
        assertEquals(1, config.getSentSettingsVersion());

        Button update = (Button) text(debug, "Update config");
        update.performClick();
        assertEquals("Getting config...", update.getText().toString());
        waitFor(() -> "Update config".contentEquals(update.getText()));
        assertEquals(4, config.getFanZone());
        assertEquals(86400, config.getAftercallCreatedAt());
    }

    @Test
    public void requestsFinishWhenServerDown() throws Exception {
        CalldoradoApplication.serverUrl = closedUrl();
        DebugActivity debug = open();
        for (String label : new String[]{"Send config", "Update config"}) {
            Button button = (Button) text(debug, label);
            button.performClick();
            // Each button stays disabled during its request and must come back enabled with its
            // own label after the failure. Neither failure may change the sent version or fanZone.
            assertFalse(button.isEnabled());
            waitFor(() -> button.isEnabled() && label.contentEquals(button.getText()));
        }
        assertEquals(0, config.getSentSettingsVersion());
        assertEquals(0, config.getFanZone());
    }

    @Test
    public void demoModeShownOnNextOpen() {
        DebugActivity debug = open();
        text(debug, "Demo mode").performClick();
        // Demo mode schedules at least one JobScheduler job. A newly opened debug screen then
        // shows the client config with demoMode true.
        assertFalse(debug.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        assertTrue(text(open(), "ClientConfig ").getText().toString().contains("\"demoMode\":true"));
    }

    @Test
    public void stagingNeedsPasswordOfTheDay() {
        CheckBox staging = (CheckBox) text(open(), "Switch to staging");
        // A wrong password and an empty one must both leave the box unchecked.
        for (String password : new String[]{"wrong", ""}) {
            staging.performClick();
            enterPassword(password);
            assertFalse(staging.isChecked());
        }
        staging.performClick();
        // The accepted password is today's date in the pattern ddMMEyy: day, month, short weekday
        // name and two-digit year. Accepting it moves both the server URL and the stats URL to
        // staging.
        enterPassword(new SimpleDateFormat("ddMMEyy").format(new Date()));
        assertTrue(staging.isChecked());
        assertEquals("https://staging-traffic.example", CalldoradoApplication.serverUrl);
        assertEquals("https://staging-traffic.example", config.getStatsUrl());
    }

    @Test
    public void generateThenListStats() {
        DebugActivity debug = open();
        text(debug, "Generate 6000 random test stats").performClick();
        List<StatEvent> all = store.getAllStats();
        assertEquals(6000, all.size());
        text(debug, "Get all stats").performClick();
        int sum = 0;
        // Sums the values of the first 99 stored events. The listing is expected to split into 100
        // lines, and the counter to show that sum.
        for (StatEvent event : all.subList(0, 99)) {
            sum += Integer.parseInt(event.getValue());
        }
        assertEquals(100, text(debug, "\n Event 0 ").getText().toString().split("\n").length);
        assertEquals("Current local stats: " + sum, text(debug, "Current local stats").getText().toString());
    }

    @Test
    public void sendStatsToServer() throws Exception {
        for (int i = 0; i < 3; i++) {
            store.addStat(new StatEvent("e" + i, i, "x", "1"));
        }
        DebugActivity debug = open();
        text(debug, "Send Stats").performClick();
        // The fragment at index 1 of the manager's list is the stats page; its size and memory
        // labels are set as soon as the send starts.
        StatsFragment page = (StatsFragment) debug.getSupportFragmentManager().getFragments().get(1);
        assertTrue(page.statsSendSizeText.getText().toString().startsWith("Stats send size: "));
        assertTrue(page.availableMemoryText.getText().toString().startsWith("Available memory size: "));
        // Waits until the store is empty and all stats_verifier work, the tag
        // JobUtils.scheduleStatsJob uses, has finished. The stub must then hold one batch of all
        // three events.
        waitFor(() -> store.getAllStats().isEmpty() && statsJobDone());
        assertEquals(1, server.batches.size());
        assertEquals(3, server.batches.get(0).length());

        DebugActivity again = open();
        long sent = PreferenceManager.getDefaultSharedPreferences(again).getLong("last_stats_dispatch", 0);
        // A newly opened screen formats the dispatch time kept in default shared preferences,
        // names one of two senders and reports the last stats work as SUCCEEDED.
        assertEquals("Last stats sent at: " + DebugDialogHelper.formatTimestamp(sent + ""), text(again, "Last stats sent at").getText().toString());
        assertTrue(text(again, "Last stats sent from").getText().toString().matches("Last stats sent from: (Debug dialog|StatsFragment)"));
        assertEquals("WorkManager status: SUCCEEDED", text(again, "WorkManager status").getText().toString());
    }

    @Test
    public void haltAndSendFailureKeepStats() throws Exception {
        store.addStat(new StatEvent("e", 1, "x", "1"));
        DebugActivity debug = open();
        // One send runs after the first Halt stats click. Another runs after a second click, with
        // the stats URL on a closed port. Neither may remove the event, reach the stub or record a
        // dispatch time.
        text(debug, "Halt stats").performClick();
        text(debug, "Send Stats").performClick();
        waitFor(this::statsJobDone);
        config.setStatsUrl(closedUrl());
        text(debug, "Halt stats").performClick();
        text(debug, "Send Stats").performClick();
        waitFor(this::statsJobDone);
        assertEquals(1, store.getAllStats().size());
        assertTrue(server.batches.isEmpty());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(debug).getLong("last_stats_dispatch", 0));
    }

    @Test
    public void batchKeepsRowAndByteLimitsOldestFirst() {
        for (int i = 0; i < 5; i++) {
            store.addStat(new StatEvent("e" + i, i, "x", "1"));
        }
        // A row limit of 2 with no byte cap returns the two oldest events, e0 and e1.
        StatsBatch two = store.getStatsBatch(Long.MAX_VALUE, 2);
        assertEquals(2, two.size());
        assertTrue(two.toJson().contains("\"e0\"") && two.toJson().contains("\"e1\""));
        int bytes = two.toJson().getBytes().length;
        // The byte cap is compared with the batch's JSON size: a cap of exactly two events' size
        // still admits both, and one byte less admits only one.
        assertEquals(2, store.getStatsBatch(bytes, 100).size());
        assertEquals(1, store.getStatsBatch(bytes - 1, 100).size());
    }

    @Test
    public void dispatchBoxEnqueuesAndCancelsPeriodicWork() throws Exception {
        TextView box = text(open(), "Dispatch every 15 min");
        box.performClick();
        // The first click enqueues the unique work stats_dispatch and leaves it unfinished; the
        // second click cancels it.
        assertFalse(dispatchState().isFinished());
        box.performClick();
        assertEquals(WorkInfo.State.CANCELLED, dispatchState());
    }

    @Test
    public void settingsPageStoresAndMarksCard() {
        DebugActivity debug = open();
        ViewPager pager = debug.findViewById(R.id.debug_pager);
        assertEquals("Settings", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        // Idling the main looper lets the Settings page, index 2, build its views before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(debug, "\nPremium details").getText().toString().contains("Is premium = false"));
        TextView calls = text(debug, "calls/t");
        // Clicking calls/t stores card setting 1 and turns that label green, while ran stays
        // black.
        calls.performClick();
        assertEquals(1, config.getCardSetting());
        assertEquals(Color.GREEN, calls.getCurrentTextColor());
        assertEquals(Color.BLACK, text(debug, "ran").getCurrentTextColor());
    }

    /**
     * Opens the debug screen as a user does: starts SettingsActivity, clicks Debug, launches the
     * intent that click started and idles the main looper. Each call builds new activities, so
     * later calls show what earlier ones saved.
     */
    private DebugActivity open() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        find(settings.getWindow().getDecorView(), Button.class, "Debug").performClick();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return debug;
    }

    private static TextView text(DebugActivity activity, String prefix) {
        return find(activity.getWindow().getDecorView(), TextView.class, prefix);
    }

    /**
     * Depth-first search for the first view of the given type whose text starts with prefix,
     * returning null if none matches. A null prefix matches any view of the type. A non-null
     * prefix needs a TextView type, or the cast throws ClassCastException.
     */
    private static <T extends View> T find(View view, Class<T> type, String prefix) {
        if (type.isInstance(view) && (prefix == null || ((TextView) view).getText().toString().startsWith(prefix))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void enterPassword(String password) {
        // Types into the first EditText of the latest alert dialog, presses its positive button
        // and idles the main looper, so the answer is applied before the caller checks it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String closedUrl() throws Exception {
        SdkServer closed = new SdkServer(0, new JSONObject());
        closed.stop();
        return "http://localhost:" + closed.getPort();
    }

    private boolean statsJobDone() {
        try {
            // True only when every stats_verifier item has finished, including when there are
            // none. A failed lookup fails the test as an AssertionError.
            for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag("stats_verifier").get()) {
                if (!info.getState().isFinished()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private WorkInfo.State dispatchState() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("stats_dispatch").get().get(0).getState();
    }
}
