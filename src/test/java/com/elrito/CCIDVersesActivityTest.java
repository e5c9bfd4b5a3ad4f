/*
 * Checks the verse screen against the bundled DevotionalDb.sqlite: which verse and date it shows,
 * and how previous and next walk slot by slot across days and the year boundary. It also checks
 * how the time of day maps to a slot, and which load-count events are sent. Expected verses come
 * from verse, which reads verses360_new by day of year and a slot from 1 to 3. The activity's
 * state lives in static fields such as CURRENT_TIME, VERSE_COUNTER and TIME_COUNTER, which are
 * read and set by reflection. Its analytics show up as log lines that the tests read after idling
 * the main looper.
 */
package com.elrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.elrito.activities.CCIDVersesActivity;
import com.elrito.utils.ExternalDbOpenHelper;
import com.elrito.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

public class CCIDVersesActivityTest extends RobolectricTestBase {

    /**
     * Package-visible so ScreensTest can reuse it. It returns the first row's text; a day and slot
     * with no row make getString throw on the empty cursor.
     */
    static String verse(int day, int slot) {
        SQLiteDatabase db = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "DevotionalDb.sqlite").openDataBase();
        try (Cursor c = db.rawQuery("SELECT verse_text FROM verses360_new WHERE day_of_year = ? AND placement_id = ?",
                new String[]{String.valueOf(day), String.valueOf(slot)})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String text(CCIDVersesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds only fields declared on CCIDVersesActivity itself, not inherited
        // ones; setAccessible lets the tests read and write them even when private.
        Field field = CCIDVersesActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static int staticInt(String name) throws Exception {
        // A null target works because the fields read this way are static.
        return field(name).getInt(null);
    }

    private static List<ShadowLog.LogItem> tenjin() {
        // Analytics events appear here as lines of the form "event: name"; the tests read the last
        // one.
        return ShadowLog.getLogsForTag("TenjinSDK");
    }

    @Test
    public void showsTodaysVerseOfTheSlotWithTheDateAndTheBannerLogsItsEvent() throws Exception {
        CCIDVersesActivity activity = Robolectric.setupActivity(CCIDVersesActivity.class);
        Calendar now = Calendar.getInstance();
        // CURRENT_TIME is the slot the activity picked for the present time of day.
        assertEquals(verse(now.get(Calendar.DAY_OF_YEAR), staticInt("CURRENT_TIME")), text(activity, R.id.textViewVerseText));
        assertEquals(DateFormat.format("MMMM d, yyyy", now).toString(), text(activity, R.id.txtDate));
        // The banner's event is logged from posted work, so the looper must run before the log is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("event: verses_320x50", tenjin().get(tenjin().size() - 1).msg);
    }

    @Test
    public void previousAndNextStepSlotBySlotAcrossDaysWithAnInterstitialEveryThirdPrevious() throws Exception {
        // Saved before the activity starts so that going back four slots stays within the allowed
        // history.
        PreferenceManager.getInstance().saveIntegerValue("historicVerseLimit", 30);
        CCIDVersesActivity activity = Robolectric.setupActivity(CCIDVersesActivity.class);
        View previous = activity.findViewById(R.id.llPreviousVerse);
        View next = activity.findViewById(R.id.llNextVerse);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int day = today;
        int slot = staticInt("CURRENT_TIME");
        // Next is hidden while the present slot is showing.
        assertEquals(View.GONE, next.getVisibility());
        for (int click = 1; click <= 4; click++) {
            previous.performClick();
            // Mirrors the activity's stepping: slot 1 wraps to slot 3 of the day before. For
            // example, starting at slot 2, four clicks reach today's slot 1, then yesterday's
            // slots 3, 2 and 1.
            if (slot == 1) {
                day--;
                slot = 3;
            } else {
                slot--;
            }
            // The third previous click opens an interstitial first, so the verse stays unchanged
            // until the dialog is dismissed and the looper runs.
            if (click == 3) {
                assertNotEquals(verse(day, slot), text(activity, R.id.textViewVerseText));
                ShadowLooper.idleMainLooper();
                assertEquals("event: previous_verses_interstitial", tenjin().get(tenjin().size() - 1).msg);
                ShadowDialog.getLatestDialog().dismiss();
                ShadowLooper.idleMainLooper();
            }
            assertEquals(verse(day, slot), text(activity, R.id.textViewVerseText));
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        // Four next clicks undo the four previous ones, returning to the present slot with next
        // hidden again.
        for (int click = 0; click < 4; click++) {
            next.performClick();
        }
        assertEquals(verse(today, staticInt("CURRENT_TIME")), text(activity, R.id.textViewVerseText));
        assertEquals(View.GONE, next.getVisibility());
    }

    @Test
    public void previousFromTheMorningOfJanuaryFirstLoadsTheEveningOfLastYearsDecember31() throws Exception {
        CCIDVersesActivity activity = Robolectric.setupActivity(CCIDVersesActivity.class);
        Calendar now = Calendar.getInstance();
        // These counters put the activity on the first slot of January 1, so one previous click
        // must cross into the last day of the year before.
        field("VERSE_COUNTER").setInt(null, now.get(Calendar.DAY_OF_YEAR) - 1);
        field("TIME_COUNTER").setInt(null, 1);
        activity.findViewById(R.id.llPreviousVerse).performClick();
        Calendar lastDay = new Calendar.Builder().setDate(now.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31).build();
        // Unlike the date shown on opening, the expected text here has no comma after the day.
        assertEquals(DateFormat.format("MMMM d yyyy", lastDay).toString(), text(activity, R.id.txtDate));
        // The evening slot 3 of that day is expected; its day of year is 365 or 366 depending on
        // leap years.
        assertEquals(verse(lastDay.get(Calendar.DAY_OF_YEAR), 3), text(activity, R.id.textViewVerseText));
    }

    @Test
    public void slotsAreMorningAfternoonAndEveningWithBothEndsExclusive() throws Exception {
        CCIDVersesActivity activity = Robolectric.setupActivity(CCIDVersesActivity.class);
        // Takes the three bounds (midnight, 18:30 and 11:45), then the time to classify, and
        // returns the slot number.
        Method slot = CCIDVersesActivity.class.getDeclaredMethod("checkIfDateinRange", Calendar.class, Calendar.class, Calendar.class, Calendar.class);
        slot.setAccessible(true);
        // Each row is hour, minute, second and expected slot. Midnight and the exact boundaries
        // all fall to slot 3, so 00:00:01 to 11:44:59 is slot 1 and 11:45:01 to 18:29:59 is slot
        // 2.
        int[][] cases = {{0, 0, 0, 3}, {0, 0, 1, 1}, {11, 44, 59, 1}, {11, 45, 0, 3}, {11, 45, 1, 2}, {18, 29, 59, 2}, {18, 30, 0, 3}, {23, 59, 59, 3}};
        for (int[] c : cases) {
            // The message, for example 11:45:0, names the failing case.
            assertEquals(c[0] + ":" + c[1] + ":" + c[2], c[3], slot.invoke(activity, at(0, 0), at(18, 30), at(11, 45), at(c[0], c[1], c[2])));
        }
    }

    /**
     * Every time is on today's date. The second is optional and defaults to 0, and milliseconds
     * are cleared so that boundary times compare exactly equal.
     */
    private static Calendar at(int hour, int minute, int... second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second.length > 0 ? second[0] : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Test
    public void loadsOneToFiveSendTheirCountAndLaterLoadsSend6x() {
        // With the stored count at 4, the first launch raises it to 5 and logs verse_load_5. The
        // second raises it to 6 and logs verse_load_6x instead of a number.
        PreferenceManager.getInstance().saveIntegerValue("versesLoadCount", 4);
        Robolectric.setupActivity(CCIDVersesActivity.class);
        Robolectric.setupActivity(CCIDVersesActivity.class);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Key - Value");
        assertEquals("verse_load_5", events.get(0).msg);
        assertEquals("verse_load_6x", events.get(1).msg);
        assertEquals(6, PreferenceManager.getInstance().getIntValue("versesLoadCount"));
    }
}
