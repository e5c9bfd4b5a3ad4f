/*
 * Checks the category selection screen. Confirming saves the ticked categories and the accepted
 * conditions, logs a verse drawn from the chosen arrays, and opens a dialog whose OK button or
 * close icon leads to the launcher screen. With nothing ticked, confirm falls back to random and
 * draws from all four arrays. Reopening the screen restores the saved ticks, because preferences
 * persist across activity instances within a test.
 */
package com.elrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calldorado.Calldorado;
import com.elrito.activities.SelectionActivity;
import com.elrito.activities.VerseNSettingsActivity;
import com.elrito.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectionActivityTest extends RobolectricTestBase {

    /**
     * Returns the activity so that a call can wrap setupActivity directly.
     */
    private SelectionActivity confirm(SelectionActivity activity) {
        activity.findViewById(R.id.txtSelectionScreenConfirm).performClick();
        return activity;
    }

    private static String loggedVerse() {
        // The chosen verse is logged under this tag; the last line is the latest choice.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("selected String");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void confirmSavesTicksAcceptsConditionsAndOkOrCloseOpensVerses() {
        SelectionActivity activity = Robolectric.setupActivity(SelectionActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkBoxOldTestament)).setChecked(true);
        confirm(activity);

        PreferenceManager prefs = PreferenceManager.getInstance();
        assertTrue(prefs.getBoolValue("isVerseCategorySelected"));
        assertTrue(prefs.getBoolValue("isOldTestamentSelected"));
        assertFalse(prefs.getBoolValue("isRandomSelected"));
        // Confirming also records the EULA and the privacy policy as accepted with the Calldorado
        // SDK.
        assertTrue(Calldorado.getAcceptedConditions(activity).get(Calldorado.Condition.EULA));
        assertTrue(Calldorado.getAcceptedConditions(activity).get(Calldorado.Condition.PRIVACY_POLICY));
        // The verse must come from the old testament array, the only category ticked.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.old_testament)).contains(loggedVerse()));

        // Confirm shows a dialog; its OK button opens the launcher screen and finishes selection.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtOK).performClick();
        assertEquals(VerseNSettingsActivity.class.getName(), ScreensTest.started(activity));
        assertTrue(activity.isFinishing());

        SelectionActivity again = confirm(Robolectric.setupActivity(SelectionActivity.class));
        // The saved tick is restored on a new instance, and confirming again shows the same
        // dialog.
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoxOldTestament)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOK).performClick();
        assertEquals(VerseNSettingsActivity.class.getName(), ScreensTest.started(again));
        assertTrue(again.isFinishing());
        SelectionActivity closed = confirm(Robolectric.setupActivity(SelectionActivity.class));
        // The close icon leads to the same screen as OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        assertEquals(VerseNSettingsActivity.class.getName(), ScreensTest.started(closed));
    }

    @Test
    public void nothingTickedTicksRandomAndDrawsFromAllFourArrays() {
        SelectionActivity activity = confirm(Robolectric.setupActivity(SelectionActivity.class));
        // Confirming with no tick saves random as the choice.
        assertTrue(PreferenceManager.getInstance().getBoolValue("isRandomSelected"));
        List<String> all = new ArrayList<>();
        for (int array : new int[]{R.array.inspiration_words, R.array.top_50, R.array.new_testament, R.array.old_testament}) {
            all.addAll(Arrays.asList(activity.getResources().getStringArray(array)));
        }
        assertTrue(all.contains(loggedVerse()));
        assertTrue(((CheckBox) Robolectric.setupActivity(SelectionActivity.class).findViewById(R.id.checkBoxRandom)).isChecked());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirUrls() {
        SelectionActivity activity = Robolectric.setupActivity(SelectionActivity.class);
        TextView sentence = activity.findViewById(R.id.txtTermsConditions);
        Spanned text = (Spanned) sentence.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the words Terms and Conditions.
        assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        for (ClickableSpan span : spans) {
            span.onClick(sentence);
        }
        // Started intents come back newest first, so the privacy intent, started by the later
        // span, is read before the terms one.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.terms_n_condition_link), terms.getDataString());
        assertEquals(activity.getString(R.string.url_privacy_policy), privacy.getDataString());
    }
}
