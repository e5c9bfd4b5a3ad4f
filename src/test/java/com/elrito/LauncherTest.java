package com.elrito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elrito.activities.SelectionActivity;
import com.elrito.activities.VerseNSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends RobolectricTestBase {

    @Test
    public void firstStartOpensSelection() {
        VerseNSettingsActivity activity = Robolectric.setupActivity(VerseNSettingsActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
