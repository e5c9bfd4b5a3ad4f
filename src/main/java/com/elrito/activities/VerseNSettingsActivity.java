/*
 * Start screen that first checks a stored flag. Until isVerseCategorySelected is true it opens
 * SelectionActivity and finishes itself. Otherwise it shows three text buttons, each starting
 * another activity.
 */
package com.elrito.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elrito.R;
import com.elrito.utils.PreferenceManager;

/**
 * Launcher: sends a first-time user to the category choice, else offers the verse of the moment,
 * the day's three verses and the settings menu.
 */
public class VerseNSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolValue defaults to false, so on a fresh install the key is missing and the user
        // goes to the selection screen.
        if (!PreferenceManager.getInstance().getBoolValue("isVerseCategorySelected")) {
            startActivity(new Intent(this, SelectionActivity.class));
            finish();
            // Returning here keeps the menu layout from being inflated and wired for an activity
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_verse_n_settings);
        findViewById(R.id.txtVerseNow).setOnClickListener(this);
        findViewById(R.id.txtDailyVerses).setOnClickListener(this);
        findViewById(R.id.txtMenu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtVerseNow) {
            startActivity(new Intent(this, CCIDVersesActivity.class));
        } else if (v.getId() == R.id.txtDailyVerses) {
            startActivity(new Intent(this, DailyVersesActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
