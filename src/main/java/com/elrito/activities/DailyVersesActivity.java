/*
 * Shows morning, afternoon and evening verse pages in a ViewPager and sorts the current time of
 * day against three bounds set on today's date. onCreate inflates the layout and initialiseView
 * wires the toolbar, pager and date controls. initialiseView then has getBounds build today's
 * midnight, 11:45 and 18:30 Calendars, which checkIfDateinRange reads to store a code in timeNow.
 * getBounds has to run before that check, and listeners are attached only after the views exist.
 * MyPagerAdapter builds one fragment per page position from the TAB_ constants.
 */
package com.elrito.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrito.R;
import com.elrito.fragments.AfterNoonVerseFragment;
import com.elrito.fragments.EveningVerseFragment;
import com.elrito.fragments.MorningVerseFragment;

import java.util.Calendar;
import java.util.Locale;

public class DailyVersesActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llDate, tab_indicator;
    private TextView txtDate;
    private ImageView imgBackDate, imgNextDate, imageViewMenuBack_main;
    private Toolbar toolbar_prayer;
    protected MyPagerAdapter adapter;
    private ViewPager pager;
    private Calendar calInBound;       //StartActivityTime
    private Calendar CalOutBound;      //EndActivityTime
    private Calendar calMidBound;      //MiddleActivityTiming
    /**
     * 0 until checkIfDateinRange runs, then 1, 2 or 3.
     */
    private int timeNow = 0;
    private int TAB_MORNING = 0;
    private int TAB_AFTERNOON = 1;
    private int TAB_EVENING = 2;
    /**
     * Page count returned by getCount; getItem only has fragments for positions 0 to 2, so a
     * larger count makes getItem return null for the extra pages.
     */
    private int noOfTabs = 3;
    /**
     * 1-based day number of the year, set in getBounds and read only by the log line in
     * checkIfDateinRange.
     */
    private int DAY_OF_YEAR;
    private Calendar calDayOfYear;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailyverses_activity);
        initialiseView();
        // Must follow initialiseView, which fills the view fields these listeners are set on; run
        // first, it would throw NullPointerException.
        setOnCLickListener();
    }

    /**
     * Set on click listener
     */
    private void setOnCLickListener() {
        imageViewMenuBack_main.setOnClickListener(this);
        imgBackDate.setOnClickListener(this);
        imgNextDate.setOnClickListener(this);
    }

    /**
     * initialise View
     */
    private void initialiseView() {
        toolbar_prayer = findViewById(R.id.toolbar_prayer);
        setSupportActionBar(toolbar_prayer);
        tab_indicator = findViewById(R.id.tab_indicator);
        pager = findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        llDate = findViewById(R.id.llDate);
        txtDate = findViewById(R.id.txtDate);
        imgBackDate = findViewById(R.id.imgBackDate);
        imgNextDate = findViewById(R.id.imgNextDate);
        imageViewMenuBack_main = findViewById(R.id.imageViewMenuBack_main);
        // Fills the three bound Calendars that the next call reads; reversing the two calls would
        // pass nulls.
        getBounds();
        // The returned code is not used here; the result survives only in timeNow.
        checkIfDateinRange(calInBound, CalOutBound, calMidBound, Calendar.getInstance(Locale.getDefault()));
    }


    /**
     * On click listener implement
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the toolbar back icon is acted on; clicks from the two date arrows reach here and
        // return without effect.
        if (view.getId() == R.id.imageViewMenuBack_main) {
            onBackPressed();
        }

    }

    /**
     * Starts each bound from the current instant and overwrites only the time fields, so the date
     * stays today's. Seconds and milliseconds are zeroed because after and before compare to the
     * millisecond.
     */
    private void getBounds() {
        // Start: 00:00:00
        calInBound = Calendar.getInstance();
        calInBound.set(Calendar.HOUR_OF_DAY, 0);
        calInBound.set(Calendar.MINUTE, 00);
        calInBound.set(Calendar.SECOND, 0);
        calInBound.set(Calendar.MILLISECOND, 0);

        // middle: 11:45:00
        calMidBound = Calendar.getInstance();
        calMidBound.set(Calendar.HOUR_OF_DAY, 11);
        calMidBound.set(Calendar.MINUTE, 45);
        calMidBound.set(Calendar.SECOND, 00);
        calMidBound.set(Calendar.MILLISECOND, 0);

        // end: 18:30:00
        CalOutBound = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field, so 18 and 30 give 6:30 pm.
        CalOutBound.set(Calendar.HOUR_OF_DAY, 18);
        CalOutBound.set(Calendar.MINUTE, 30);
        CalOutBound.set(Calendar.SECOND, 00);
        CalOutBound.set(Calendar.MILLISECOND, 0);

        calDayOfYear = Calendar.getInstance();
        // On 1 February this gives 32.
        DAY_OF_YEAR = calDayOfYear.get(Calendar.DAY_OF_YEAR);


    }

    /**
     * Returns 1 when todaysDate is strictly between inBound and midBound, 2 when strictly between
     * midBound and outBound, and 3 otherwise. The result is also stored in timeNow. Both ends are
     * exclusive, so exactly 11:45:00.000 gives 3. For example, 09:00 gives 1, 14:00 gives 2 and
     * 19:00 gives 3.
     */
    private int checkIfDateinRange(Calendar inBound, Calendar outBound, Calendar midBound, Calendar todaysDate) {
        Log.d("Node", "Current Pointer : " + DAY_OF_YEAR + " DOY: " + todaysDate.getTime());

        Log.d("Node", "midBound: " + midBound.getTime() +
                "\nupperBound: " + outBound.getTime() +
                "\npointer.after(lowerBound): " + todaysDate.after(inBound) +
                "\npointer.before(midBound): " + todaysDate.before(midBound));

        // inBound is today's midnight, so after(inBound) is false only at exactly 00:00:00.000,
        // which then lands in the else branch.
        if (todaysDate.after(inBound) && todaysDate.before(midBound)) {
            timeNow = 1;
            Log.e("Node", "Yes in the range 12 am to 12:00 pm");
        }
        // between the middle bound (11:45) and the end bound (18:30)
        else if (todaysDate.after(midBound) && todaysDate.before(outBound)) {
            timeNow = 2;
        }

        // outside both ranges
        else {
            Log.e("Node", "Not in the range 12 am to 07:30 pm, its in 07:30 pm to 11.59 pm");
            timeNow = 3;
        }

        return timeNow;
    }


    /**
     * getItem is called when the pager needs a page it does not hold; FragmentStatePagerAdapter
     * keeps saved state for pages it drops and rebuilds them from here.
     */
    protected class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == TAB_MORNING) {
                return new MorningVerseFragment();
            } else if (position == TAB_AFTERNOON) {
                return new AfterNoonVerseFragment();

            } else if (position == TAB_EVENING) {
                return new EveningVerseFragment();

            } else {
                // The pager asks only for positions 0 to getCount() - 1, so this branch is reached
                // only if noOfTabs grows past 3.
                return null;
            }
        }

        @Override
        public int getCount() {
            return noOfTabs;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale whenever notifyDataSetChanged is called, so
            // all fragments are recreated instead of kept.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
