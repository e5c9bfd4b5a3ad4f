/*
 * Walks the app's screens from the launcher: the first-run redirect to selection, the three
 * launcher entries, the daily verses pager, and the menu's entries with their analytics events and
 * targets. It also checks that caller-ID settings keep a change. Started activities are read from
 * Robolectric's record, which started pops one at a time. Analytics are read from the TenjinSDK
 * log tag after the main looper has run the posted work that logs them.
 */
package com.elrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calldorado.android.ui.SettingsActivity;
import com.elrito.activities.CCIDVersesActivity;
import com.elrito.activities.DailyVersesActivity;
import com.elrito.activities.HomeActivity;
import com.elrito.activities.SelectionActivity;
import com.elrito.activities.TnCnPriviactPolicy;
import com.elrito.activities.VerseNSettingsActivity;
import com.elrito.fragments.AfterNoonVerseFragment;
import com.elrito.fragments.EveningVerseFragment;
import com.elrito.fragments.MorningVerseFragment;
import com.elrito.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

public class ScreensTest extends RobolectricTestBase {

    /**
     * Pops the newest started activity and returns its class name; throws if nothing was started.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String lastTenjinEvent() {
        // Throws if no event was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TenjinSDK");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void launcherOpensSelectionFirstThenItsThreeEntries() {
        // Without the saved category flag, the launcher screen sends the user to selection first.
        assertEquals(SelectionActivity.class.getName(), started(Robolectric.setupActivity(VerseNSettingsActivity.class)));
        PreferenceManager.getInstance().saveBoolValue("isVerseCategorySelected", true);
        VerseNSettingsActivity activity = Robolectric.setupActivity(VerseNSettingsActivity.class);
        // With the flag set, it stays open and each entry opens its own screen.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.txtVerseNow).performClick();
        assertEquals(CCIDVersesActivity.class.getName(), started(activity));
        activity.findViewById(R.id.txtDailyVerses).performClick();
        assertEquals(DailyVersesActivity.class.getName(), started(activity));
        activity.findViewById(R.id.txtMenu).performClick();
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    @Test
    public void dailyVersesShowTheThreeSlotsOfToday() {
        DailyVersesActivity activity = Robolectric.setupActivity(DailyVersesActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pager positions 0 to 2 hold the morning, afternoon and evening tabs, which show today's
        // slots 1 to 3.
        Class<?>[] tabs = {MorningVerseFragment.class, AfterNoonVerseFragment.class, EveningVerseFragment.class};
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < 3; i++) {
            // The looper must run so that the selected page's fragment is created and its view
            // built.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            // instantiateItem hands back the fragment already added at that position, so its view
            // holds the displayed verse.
            Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(tabs[i], tab.getClass());
            assertEquals(CCIDVersesActivityTest.verse(today, i + 1), ((TextView) tab.getView().findViewById(R.id.textViewVerseText)).getText().toString());
        }
    }

    @Test
    public void menuEntriesLogTheirEventAndOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("event: settings_320x50", lastTenjinEvent());

        home.findViewById(R.id.txtSelectYourContent).performClick();
        assertEquals("event: settings_select_content_clicked", lastTenjinEvent());
        assertEquals(SelectionActivity.class.getName(), started(home));

        home.findViewById(R.id.txtRateUs).performClick();
        assertEquals("event: settings_rateus_clicked", lastTenjinEvent());
        Intent rate = shadowOf(home).getNextStartedActivity();
        // Rate us opens the store page through a market URI carrying the package name.
        assertEquals("market://details?id=com.elrito", rate.getDataString());

        home.findViewById(R.id.txtTermsConditions).performClick();
        assertEquals("event: settings_terms_clicked", lastTenjinEvent());
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(TnCnPriviactPolicy.class.getName(), terms.getComponent().getClassName());
        TnCnPriviactPolicy page = Robolectric.buildActivity(TnCnPriviactPolicy.class, terms).setup().get();
        // The terms page loads the terms link string into its WebView.
        assertEquals(page.getString(R.string.terms_n_condition_link), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.imageViewMenuBack_main).performClick();
        assertTrue(page.isFinishing());

        home.findViewById(R.id.txtCallerIdSettings).performClick();
        assertEquals("event: settings_caller_settings_clicked", lastTenjinEvent());
        assertEquals(SettingsActivity.class.getName(), started(home));

        // From here on, Robolectric checks that each started intent resolves. No store app is
        // installed, so the rate click must leave no started activity.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.txtRateUs).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // The back icon finishes the menu.
        home.findViewById(R.id.imageViewMenuBack_main).performClick();
        assertTrue(home.isFinishing());
    }

    private static CheckBox firstFlag(SettingsActivity settings) {
        // Depends on the settings layout: the first flag is the first child three levels below the
        // content view.
        ViewGroup content = settings.findViewById(android.R.id.content);
        return (CheckBox) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void callerIdSettingsKeepAChangeForTheNextOpen() {
        CheckBox first = firstFlag(Robolectric.setupActivity(SettingsActivity.class));
        boolean was = first.isChecked();
        // The toggled state must show up in a newly created settings screen, so it has to be
        // stored outside the view.
        first.performClick();
        assertEquals(!was, firstFlag(Robolectric.setupActivity(SettingsActivity.class)).isChecked());
    }
}
