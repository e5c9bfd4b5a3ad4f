/*
 * Shows a daily verse read from a local SQLite database, keyed by day of year and a placement slot
 * 1 to 3 chosen from the time of day, and lets the user step back and forward through slots and
 * days. The static counters are the shared state: VERSE_COUNTER holds days back from today,
 * TIME_COUNTER the shown slot and CURRENT_TIME today's slot, and onClick adjusts the day before
 * getVersesData moves the slot and queries. Time bounds must be computed and the database opened
 * before the first query. A banner loads on each resume, and an interstitial comes before every
 * third previous click.
 */
package com.elrito.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elrito.R;
import com.elrito.global.App;
import com.elrito.utils.ExternalDbOpenHelper;
import com.elrito.utils.PreferenceManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CCIDVersesActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llPreviousVerse, llNextVerse;
    private ImageView imageViewMenuBack_main;
    private Toolbar toolbar_prayer;
    private Calendar CalOutBound, calMidBound, calInBound,calDayOfYear;
    private int DAY_OF_YEAR, timeNow = 0, currentDayOfYear=0;
    /**
     * Static, so they outlive this activity instance; initialiseView resets them to zero on each
     * creation.
     */
    private static int VERSE_COUNTER, TIME_COUNTER, CURRENT_TIME, FAVOURITE_TIME, FAVOURITE_DAY_OF_YEAR, HISTORIC_PRAYER_LIMIT;
    private SQLiteDatabase database;
    private TextView txtDate,
            txtSubText,
            mTVVerseText,
            mTxtVerseTitle,
            mTVVerseScripture,
            mTVShare,
    txtNext,
    txtPreviousVerse,
    txtNextVerse;
    private LinearLayout llBottom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_verse);
        initialiseView();
        setOnCLickListener();
    }

    private void setOnCLickListener() {
        imageViewMenuBack_main.setOnClickListener(this);
        llPreviousVerse.setOnClickListener(this);
        llNextVerse.setOnClickListener(this);
    }
    private void initialiseView() {
        toolbar_prayer = findViewById(R.id.toolbar_prayer);
        setSupportActionBar(toolbar_prayer);
        imageViewMenuBack_main = findViewById(R.id.imageViewMenuBack_main);
        txtDate = findViewById(R.id.txtDate);
        txtSubText = findViewById(R.id.txtSubText);
        mTVVerseText = findViewById(R.id.textViewVerseText);
        mTxtVerseTitle = findViewById(R.id.textViewVerseTitle);
        mTVVerseScripture = findViewById(R.id.textViewVerseScripture);
        mTVShare = findViewById(R.id.txtShare);
        mTVShare.setOnClickListener(this);
        txtNext = findViewById(R.id.txtNext);
        txtNext.setOnClickListener(this);
        llBottom = findViewById(R.id.llBottom);
        //footer Item
        llPreviousVerse = findViewById(R.id.llPreviousVerse);
        llNextVerse = findViewById(R.id.llNextVerse);
        llPreviousVerse.setOnClickListener(this);
        llNextVerse.setOnClickListener(this);

        // Bounds are set once here, on the date of creation, and every later slot lookup compares
        // against them.
        getBounds();
        // The result is discarded; this call only sets timeNow.
        checkIfDateinRange(calInBound, CalOutBound, calMidBound, Calendar.getInstance(Locale.getDefault()));
        //prepare DB
        database = new ExternalDbOpenHelper(this, "DevotionalDb.sqlite").openDataBase();
        //set Date of the day
        txtDate.setText(getTodaysDate());
        currentDayOfYear =0;
        TIME_COUNTER =0;
        CURRENT_TIME= 0;
        FAVOURITE_TIME = 0;
        FAVOURITE_DAY_OF_YEAR=0;
        VERSE_COUNTER = 0;
        // Furthest number of days back the previous button can reach; see the visibility check in
        // getVersesData(int, boolean).
        HISTORIC_PRAYER_LIMIT = PreferenceManager.getInstance().getIntValue("historicVerseLimit");
        //initialise Today's Verses and placement id
        getVersesData();

        //firebase events
        int verseLoadCount = PreferenceManager.getInstance().getIntValue("versesLoadCount");
        // The counter persists in preferences, so it grows across launches: loads 1 to 5 log an
        // analytics event named with the count, and every load from the sixth on logs the same
        // "6x" event.
        PreferenceManager.getInstance().saveIntegerValue("versesLoadCount", verseLoadCount+1);
        if (PreferenceManager.getInstance().getIntValue("versesLoadCount") < 6){
            Log.d("Key - Value", this.getString(R.string.firebase_events_verse_load_)
                    .concat(String.valueOf(PreferenceManager.getInstance().getIntValue("versesLoadCount"))));
            App.get().logFireBaseEvents(this.getString(R.string.firebase_events_verse_load_).concat(String.valueOf(PreferenceManager.getInstance().getIntValue("versesLoadCount"))),
                    this.getString(R.string.firebase_events_verse_load_).concat(String.valueOf(PreferenceManager.getInstance().getIntValue("versesLoadCount"))));
        }else {
            Log.d("Key - Value", this.getString(R.string.firebase_events_verse_load_).concat("6x"));
            App.get().logFireBaseEvents(this.getString(R.string.firebase_events_verse_load_).concat("6x"),
                    this.getString(R.string.firebase_events_verse_load_).concat("6x"));
        }

    }

    @Override
    protected void onDestroy() {
        // The queries in getVersesData use this handle, which is released only here.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh banner request is made on every resume; only a successful load sends the
        // analytics event.
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                /**
                 * Tenjin Event (Start)
                 */
                App.get().tenjinInstance.eventWithName(CCIDVersesActivity.this.getString(R.string.tenjin_event_verses_320x50));
                /**
                 * Tenjin Event (end)
                 */
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
    }
    /**
     * Loads today's verse for the current time slot and seeds TIME_COUNTER, CURRENT_TIME and
     * FAVOURITE_TIME from the row's column 3, so later navigation starts from today's slot. If no
     * row matches, the counters keep the zeros set in initialiseView.
     */
    private void getVersesData() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        Log.e("Node", "Current day of the year = " + currentDayOfYear);
        // Slot from the clock: for example 09:00 gives 1, 14:00 gives 2 and 20:00 gives 3.
        int placementID = checkIfDateinRange(calInBound, CalOutBound, calMidBound, Calendar.getInstance());
        FAVOURITE_DAY_OF_YEAR = currentDayOfYear;
        //placement_id is the time of day: 1, 2 or 3
        Cursor cursor1 = database.rawQuery("SELECT * FROM " + "verses360_new" + " WHERE day_of_year = " + "'" + currentDayOfYear + "'" + " AND placement_id =" + "'" + placementID + "'" + ";", null);
        cursor1.moveToFirst();
        // Columns: 0 verse text, 1 title, 2 scripture, 3 slot parsed as an int, 4 sub text. With
        // several matching rows, the last one fills the views.
        if (!cursor1.isAfterLast()) {
            do {
                mTxtVerseTitle.setText(cursor1.getString(1));
                mTVVerseText.setText(cursor1.getString(0));
                mTVVerseScripture.setText(cursor1.getString(2));
                txtSubText.setText(cursor1.getString(4));
                TIME_COUNTER = Integer.parseInt(cursor1.getString(3));
                CURRENT_TIME = Integer.parseInt(cursor1.getString(3));
                FAVOURITE_TIME = Integer.parseInt(cursor1.getString(3)); //pass time of day to favourite

            } while (cursor1.moveToNext());
        }
        cursor1.close();
    }

    /**
     * verseCount is the number of days back from today. previous true moves one slot back and
     * false moves one slot forward, wrapping 1 to 3 and 3 to 1. onClick has already moved
     * VERSE_COUNTER when the wrap crosses a day.
     */
    private void getVersesData(int verseCount, boolean previous) {
        int currentDayOfYear;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        Calendar modifyCal = this.getYearForModifiedDate();
        int positionVerse = calendar.get(Calendar.DAY_OF_YEAR);
        // Every branch computes the same day, today minus verseCount; only the slot step differs,
        // e.g. back from 2 gives 1 and forward from 3 gives 1.
        if (previous) {
            if (TIME_COUNTER == 1) {
                currentDayOfYear = positionVerse - verseCount;
                TIME_COUNTER = 3;
            } else {
                currentDayOfYear = positionVerse - verseCount;
                TIME_COUNTER --;
            }
        } else {
            if (TIME_COUNTER < 3) {
                currentDayOfYear = positionVerse - verseCount;
                TIME_COUNTER++;
            } else {
                currentDayOfYear = positionVerse - verseCount;
                TIME_COUNTER = 1;
            }
        }
        // Days before the first day of the year map into last year by adding last year's final day
        // number: today 2 with verseCount 3 gives -1, and with a 365-day previous year 365 + -1 =
        // 364, so the label shows a date from last year. Day 0 becomes last year's final day
        // itself.
        if (currentDayOfYear < 1) {
            currentDayOfYear = modifyCal.get(Calendar.DAY_OF_YEAR) + currentDayOfYear;
            txtDate.setText(getModifiedDate(modifyCal, currentDayOfYear));
        } else {
            txtDate.setText(getModifiedDate(calendar, currentDayOfYear));
        }
        Log.e("Node", "Verse Counter = " + verseCount);
        Log.e("Node", "Current day of the year = " + currentDayOfYear);
        // data for favourite
        FAVOURITE_DAY_OF_YEAR = currentDayOfYear;
        //placement_id is the time of day: 1, 2 or 3
        Cursor cursor1 = database.rawQuery("SELECT * FROM " + "verses360_new" + " WHERE day_of_year = " + "'" + currentDayOfYear + "'" + " AND placement_id =" + "'" + TIME_COUNTER + "'" + ";", null);
        cursor1.moveToFirst();
        if (!cursor1.isAfterLast()) {
            do {
                mTxtVerseTitle.setText(cursor1.getString(1));
                mTVVerseText.setText(cursor1.getString(0));
                mTVVerseScripture.setText(cursor1.getString(2));
                txtSubText.setText(cursor1.getString(4));
                TIME_COUNTER = Integer.parseInt(cursor1.getString(3));
                FAVOURITE_TIME = Integer.parseInt(cursor1.getString(3)); //pass time of day to favourite

            } while (cursor1.moveToNext());
        }
        cursor1.close();

        // Going back, the previous button hides once the walk reaches HISTORIC_PRAYER_LIMIT days
        // at slot 1, the oldest slot allowed. Going forward, the next button hides on returning to
        // today (VERSE_COUNTER 0) at today's slot CURRENT_TIME.
        if (previous) {
            if (VERSE_COUNTER == HISTORIC_PRAYER_LIMIT && TIME_COUNTER == 1) {
                llPreviousVerse.setVisibility(View.GONE);
            } else {
                llPreviousVerse.setVisibility(View.VISIBLE);
                llNextVerse.setVisibility(View.VISIBLE);
            }
        } else {
            if (VERSE_COUNTER == 0 && TIME_COUNTER == CURRENT_TIME) {
                llNextVerse.setVisibility(View.GONE);
            } else {
                llNextVerse.setVisibility(View.VISIBLE);
                llPreviousVerse.setVisibility(View.VISIBLE);
            }
        }
    }
    private CharSequence getTodaysDate(){
        // Header format for today, with a comma; getModifiedDate formats stepped days without one.
        return DateFormat.format("MMMM d, yyyy", new Date().getTime());
    }
    /**
     * Returns now moved to day 31 of month 11 (December) of the previous year, whose DAY_OF_YEAR
     * of 365 or 366 is the offset for days before the current year.
     */
    private Calendar getYearForModifiedDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.set(Calendar.DATE, 31);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        return calendar;
    }
    private CharSequence getModifiedDate(Calendar calendar, int currentDayOfYear) {
        // Changes the passed calendar; each caller passes its own local instance, so no field is
        // touched.
        calendar.set(Calendar.DAY_OF_YEAR, currentDayOfYear);
        return DateFormat.format("MMMM d yyyy", calendar.getTime().getTime());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageViewMenuBack_main:
                onBackPressed();
                break;
            case R.id.llNextVerse:
                // Stepping forward from slot 3 crosses into the next day, so one fewer day back is
                // counted before getVersesData wraps the slot to 1.
                if (TIME_COUNTER == 3) {
                    VERSE_COUNTER--;
                }
                getVersesData(VERSE_COUNTER, false);
                /**
                 * Tenjin Event (Start)
                 */
                App.get().tenjinInstance.eventWithName(getString(R.string.verses_next));
                /**
                 * Tenjin Event (end)
                 */
                break;
            case R.id.llPreviousVerse:
                // Stepping back always leaves a later verse to return to, so next is shown at
                // once.
                llNextVerse.setVisibility(View.VISIBLE);
                // Stepping back from slot 1 crosses into the previous day, so one more day back is
                // counted before the slot wraps to 3.
                if (TIME_COUNTER == 1) {
                    VERSE_COUNTER++;

                }
                /**
                 * Tenjin Event (Start)
                 */
                App.get().tenjinInstance.eventWithName(getString(R.string.verses_previous));
                /**
                 * Tenjin Event (end)
                 */
                // every third click shows an interstitial before the previous verse
                PreferenceManager.getInstance().saveIntegerValue( PreferenceManager.PREVIOUSVERSE_CLICK_COUNT, PreferenceManager.getInstance().getIntValue(PreferenceManager.PREVIOUSVERSE_CLICK_COUNT)+1);
                Log.d("Clicks: ", String.valueOf(PreferenceManager.getInstance().getIntValue(PreferenceManager.PREVIOUSVERSE_CLICK_COUNT)));
                // The count persists in preferences across launches: values such as 3, 6 and 9
                // take the interstitial path, where the verse loads only from onAdFailedToLoad or
                // onAdClosed, and other values load it at once.
                if (PreferenceManager.getInstance().getIntValue(PreferenceManager.PREVIOUSVERSE_CLICK_COUNT) % 3 ==0){
                    loadInterstitials(getString(R.string.previous_verses), getString(R.string.tenjin_event_previous_verses));
                }else{
                    getVersesData(VERSE_COUNTER, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Requests an interstitial for the given ad unit and shows it once loaded, sending the
     * analytics event at that point. The previous-verse step runs when the ad fails or closes, so
     * the counters moved in onClick are applied after the ad.
     */
    private void loadInterstitials(String adUnitId, String tenjinEvent){
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Checked right after loadAd; onAdLoaded also shows the ad when loading completes.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        } else{
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                mInterstitialAd.show();
                /**
                 * Tenjin Event (Start)
                 */
                App.get().tenjinInstance.eventWithName(tenjinEvent);
                /**
                 * Tenjin Event (end)
                 */
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
                getVersesData(VERSE_COUNTER, true);
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                getVersesData(VERSE_COUNTER, true);
            }
        });
    }

    /**
     * Builds three same-day boundaries from now, at midnight, 11:45 and 18:30, which split the day
     * into slots 1, 2 and 3.
     */
    private void getBounds () {

        // set Midnight
        calInBound = Calendar.getInstance();
        calInBound.set(Calendar.HOUR_OF_DAY, 0);// 12 AM
        calInBound.set(Calendar.MINUTE, 0);
        calInBound.set(Calendar.SECOND, 0);
        calInBound.set(Calendar.MILLISECOND, 0);

        //mid noon bound
        calMidBound = Calendar.getInstance();
        calMidBound.set(Calendar.HOUR_OF_DAY, 11);// 11:45 AM
        calMidBound.set(Calendar.MINUTE, 45);
        calMidBound.set(Calendar.SECOND, 0);
        calMidBound.set(Calendar.MILLISECOND, 0);

        // set the out bound
        CalOutBound = Calendar.getInstance();
        CalOutBound.set(Calendar.HOUR_OF_DAY, 18);// 6:30 PM
        CalOutBound.set(Calendar.MINUTE, 30);
        CalOutBound.set(Calendar.SECOND, 0);
        CalOutBound.set(Calendar.MILLISECOND, 0);

        // DAY_OF_YEAR is captured here only for the log line in checkIfDateinRange.
        calDayOfYear = Calendar.getInstance();

        DAY_OF_YEAR = calDayOfYear.get(Calendar.DAY_OF_YEAR);

    }

    /**
     * Maps todaysDate to slot 1 (after midnight and before 11:45), slot 2 (after 11:45 and before
     * 18:30) or slot 3 otherwise, and stores the result in timeNow. The comparisons are strict, so
     * an instant exactly on a bound falls to 3. A time on a later date than the bounds is after
     * all of them and also gives 3.
     */
    private int checkIfDateinRange(Calendar inBound , Calendar outBound , Calendar midBound, Calendar todaysDate) {
        Log.d("Node", "Current Pointer : " + DAY_OF_YEAR +" DOY: "+ todaysDate.getTime());
        Log.d("Node", "midBound: "+ midBound.getTime() + "\n" + "upperBound: "+ outBound.getTime()+"\n" + "pointer.after(lowerBound): "+ todaysDate.after(inBound)+"\n" + "pointer.before(midBound): "+ todaysDate .before(midBound));

        //checks if the current time is between midnight and 11:45 am
        if (todaysDate.after(inBound) && todaysDate.before(midBound) ) {
            // if today's date is after inbound and before midbound
            timeNow = 1;
            Log.e("Node", "Yes in the range 12 am to 12:00 pm");
        } else if (todaysDate.after(midBound) && todaysDate.before(outBound)) {
            // if today's date is after midbound and before outbound
            timeNow = 2;
        } else {
            timeNow = 3;
            Log.e("Node", "Not in the range 12 am to 07:30 pm, its in 07:30 pm to 11.59 pm");
        }
        return timeNow;
    }
}
