/*
 * Home screen with a titled toolbar, four tappable text entries, a back icon and a banner ad. All
 * taps go through one onClick switch keyed on view id. Each text entry first records a named event
 * through App.get().tenjinInstance, then opens its screen or the store page, while the back icon
 * just calls onBackPressed. The banner is requested in onResume, and its listener logs every ad
 * callback and records one more event when an ad loads.
 */
package com.elrito.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.calldorado.android.ui.SettingsActivity;
import com.elrito.R;
import com.elrito.global.App;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeActivity extends AppCompatActivity
        implements View.OnClickListener {
    private Toolbar toolbarHome;
    private ImageView imageViewMenuBack_main;
    private AppCompatTextView txtSelectYourContent, txtRateUs, txtTermsConditions, txtCallerIdSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initialiseView();
    }

    /**
     * @code initialise view
     */
    private void initialiseView() {
        toolbarHome = findViewById(R.id.toolbarHome);
        toolbarHome.setTitle(getString(R.string.app_name));
        toolbarHome.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        setSupportActionBar(toolbarHome);
        imageViewMenuBack_main = findViewById(R.id.imageViewMenuBack_main);
        txtSelectYourContent = findViewById(R.id.txtSelectYourContent);
        txtRateUs = findViewById(R.id.txtRateUs);
        txtTermsConditions = findViewById(R.id.txtTermsConditions);
        txtCallerIdSettings = findViewById(R.id.txtCallerIdSettings);
        // This activity is the single listener for all five views; onClick tells them apart by id.
        txtTermsConditions.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        txtSelectYourContent.setOnClickListener(this);
        txtCallerIdSettings.setOnClickListener(this);
        imageViewMenuBack_main.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        //AdMob Code Here
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                // Only a successful load records an event; the other callbacks just log.
                App.get().tenjinInstance.eventWithName(getString(R.string.tenjin_event_settings_320x50));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // errorCode is not logged, only the callback name.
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
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each event is recorded before the navigation call, so it is sent even when rateUs finds
        // no store to open.
        switch (v.getId()) {
            case R.id.txtSelectYourContent:
                App.get().tenjinInstance.eventWithName(getString(R.string.tenjinEvent_settings_select_content_clicked));
                selectYourContent();
                break;
            case R.id.txtRateUs:
                App.get().tenjinInstance.eventWithName(getString(R.string.tenjinEvent_settings_rateus_clicked));
                rateUs();
                break;
            case R.id.txtTermsConditions:
                App.get().tenjinInstance.eventWithName(getString(R.string.tenjinEvent_settings_terms_clicked));
                // Terms open in an in-app screen rather than a browser.
                startActivity(new Intent(HomeActivity.this, TnCnPriviactPolicy.class));
                break;
            case R.id.txtCallerIdSettings:
                App.get().tenjinInstance.eventWithName(getString(R.string.tenjinEvent_settings_caller_settings_clicked));
                callerIdSettings();
                break;
            case R.id.imageViewMenuBack_main:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    /**
     * @code  SettingsActivity is a view shown
     */
    private void callerIdSettings() {
        // SettingsActivity here is the caller ID settings screen from the Calldorado library, not
        // one of this app's classes.
        startActivity(new Intent(this, SettingsActivity.class));

    }

    /**
     * show terms and condition
     */
    private void showTermsConditions() {
        // Any app that handles ACTION_VIEW for web pages can take this intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.verses.example/terms"));
        startActivity(intent);
    }

    /**
     * rate us click implement
     */
    private void rateUs() {
        // The market: scheme needs an app store that handles it.
        try {
            // getPackageName points the store page at whatever package this build is installed as.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            // no app store is installed, so nothing opens
        }
    }

    /**
     * select your content
     */
    private void selectYourContent() {
        startActivity(new Intent(this, SelectionActivity.class));
        // Zero for both animations makes the selection screen appear with no transition.
        overridePendingTransition(0, 0);
    }
}
