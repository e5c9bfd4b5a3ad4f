/*
 * Shows one checkbox per user setting flag, plus a button that opens the debug screen, all built
 * in code inside a scroll view. The flags come from the client config as a boolean array whose
 * indexes line up with LABELS. Every checkbox writes its new state into that one shared array and
 * stores the whole array back, so each toggle is kept at once together with the earlier ones.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.data.Setting;

/**
 * The caller-ID settings screen: one checkbox per flag of the user's Setting, each change kept at
 * once.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Order matters: entry i labels flags[i], so the array from toArray must hold at least these
     * twelve values in the same order.
     */
    private static final String[] LABELS = {"Call screen", "Call screen for contacts", "No answer",
            "No answer for contacts", "Missed call", "Missed call for contacts", "Completed call",
            "Completed call for contacts", "Unknown callers", "Location", "Tutorials", "Notifications"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // One array is shared by all the listeners and lives on after onCreate through the lambdas
        // that capture it.
        final boolean[] flags = config.getUserSettings().toArray();

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            CheckBox checkBox = new CheckBox(this);
            checkBox.setText(LABELS[i]);
            checkBox.setChecked(flags[i]);
            // The Setting is rebuilt from the full array on every change, not from the single
            // flag, so earlier toggles are kept.
            checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                flags[index] = isChecked;
                config.setUserSettings(Setting.fromArray(flags));
            });
            list.addView(checkBox);
        }
        Button debug = new Button(this);
        debug.setText("Debug");
        debug.setOnClickListener(v -> startActivity(new Intent(this, DebugActivity.class)));
        list.addView(debug);
        // The scroll view lets the twelve boxes and the button be reached on short screens.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
