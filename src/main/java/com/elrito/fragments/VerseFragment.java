/*
 * Each subclass fixes a placement id. onCreateView takes today's day of the year from the device
 * clock, opens the bundled database read-only and queries the row for that day and slot. It fills
 * four text views from that row and closes the cursor, then the database, before returning the
 * view.
 */
package com.elrito.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrito.R;
import com.elrito.utils.ExternalDbOpenHelper;

import java.util.Calendar;

/**
 * A tab of DailyVersesActivity: today's verse of one time slot (1 morning, 2 afternoon,
 * 3 evening) from the bundled database.
 */
public abstract class VerseFragment extends Fragment {
    private final int placementId;

    VerseFragment(int placementId) {
        this.placementId = placementId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.verse_texts, container, false);
        // DAY_OF_YEAR runs from 1 to 365, or to 366 in a leap year.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SQLiteDatabase database = new ExternalDbOpenHelper(getContext(), "DevotionalDb.sqlite").openDataBase();
        try (Cursor cursor = database.rawQuery("SELECT * FROM verses360_new WHERE day_of_year = ? AND placement_id = ?",
                new String[]{String.valueOf(dayOfYear), String.valueOf(placementId)})) {
            // With no matching row the views keep the layout's own texts. Columns are read by
            // position (0 text, 1 title, 2 scripture, 4 subtext), so reordering the table's
            // columns changes what is shown.
            if (cursor.moveToFirst()) {
                ((TextView) view.findViewById(R.id.textViewVerseText)).setText(cursor.getString(0));
                ((TextView) view.findViewById(R.id.textViewVerseTitle)).setText(cursor.getString(1));
                ((TextView) view.findViewById(R.id.textViewVerseScripture)).setText(cursor.getString(2));
                ((TextView) view.findViewById(R.id.txtSubText)).setText(cursor.getString(4));
            }
        } finally {
            database.close();
        }
        return view;
    }
}
