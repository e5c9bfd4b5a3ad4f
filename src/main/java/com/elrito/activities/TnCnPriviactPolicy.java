/*
 * Shows the terms page. onCreate inflates the layout, makes its toolbar the action bar, loads the
 * terms URL from a string resource into the WebView, and wires the back image to close the screen.
 */
package com.elrito.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.elrito.R;

/**
 * In-app terms screen: the terms link in a WebView, under the app's toolbar.
 */
public class TnCnPriviactPolicy extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setSupportActionBar(findViewById(R.id.toolbar_prayer));
        findViewById(R.id.imageViewMenuBack_main).setOnClickListener(this);
        ((WebView) findViewById(R.id.webView)).loadUrl(getString(R.string.terms_n_condition_link));
    }

    @Override
    public void onClick(View v) {
        // Acts like the system back key.
        onBackPressed();
    }
}
