/*
 * Restores five category checkboxes from boolean preferences, and on confirm writes them back
 * under the same keys. Confirm also accepts the Calldorado EULA and privacy policy when the EULA
 * is still unaccepted and logs one sample text from getMessage. It then shows a dialog whose two
 * controls open VerseNSettingsActivity and finish this screen. PreferenceManager.getInstance() is
 * the shared state: confirm writes the keys that onCreate and getMessage read, and getMessage can
 * write isRandomSelected itself. A second, full-screen dialog builder and a sentence with two
 * tappable links complete the screen.
 */
package com.elrito.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.calldorado.Calldorado;
import com.elrito.R;
import com.elrito.global.App;
import com.elrito.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Lets the user pick verse categories. Each choice is kept as a boolean preference and read back
 * here and in getMessage. Confirming saves the choices and shows a dialog.
 */
public class SelectionActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    AppCompatTextView txtSelectionScreenConfirm;

    /**
     * Each box pairs with one preference key: checkBoxOldTestament with isOldTestamentSelected,
     * checkBoxNewTestamen with isNewTestamentSelected, checkBoxTop50BibleVerses with
     * isTop50BibleVersesSelected, checkBoxWordsOnInspiration with isWordsOfInspirationSelected and
     * checkBoxRandom with isRandomSelected.
     */
    CheckBox checkBoxOldTestament, checkBoxNewTestamen, checkBoxTop50BibleVerses, checkBoxWordsOnInspiration, checkBoxRandom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);

        txtSelectionScreenConfirm = findViewById(R.id.txtSelectionScreenConfirm);
        txtSelectionScreenConfirm.setOnClickListener(this);

        checkBoxOldTestament = findViewById(R.id.checkBoxOldTestament);
        checkBoxNewTestamen = findViewById(R.id.checkBoxNewTestamen);
        checkBoxTop50BibleVerses = findViewById(R.id.checkBoxTop50BibleVerses);
        checkBoxWordsOnInspiration = findViewById(R.id.checkBoxWordsOnInspiration);
        checkBoxRandom = findViewById(R.id.checkBoxRandom);
        // Listeners go on before the saved state is restored, so each setChecked below that
        // changes a box also reaches onCheckedChanged, which takes no action for any id.
        checkBoxOldTestament.setOnCheckedChangeListener(this);
        checkBoxNewTestamen.setOnCheckedChangeListener(this);
        checkBoxTop50BibleVerses.setOnCheckedChangeListener(this);
        checkBoxWordsOnInspiration.setOnCheckedChangeListener(this);
        checkBoxRandom.setOnCheckedChangeListener(this);

        // Only true values are applied; a box whose key is false or unset keeps the checked state
        // the layout gives it.
        if (PreferenceManager.getInstance().getBoolValue("isRandomSelected")) {
            checkBoxRandom.setChecked(true);
        }
        if (PreferenceManager.getInstance().getBoolValue("isNewTestamentSelected")) {
            checkBoxNewTestamen.setChecked(true);
        }
        if (PreferenceManager.getInstance().getBoolValue("isOldTestamentSelected")) {
            checkBoxOldTestament.setChecked(true);
        }
        if (PreferenceManager.getInstance().getBoolValue("isTop50BibleVersesSelected")) {
            checkBoxTop50BibleVerses.setChecked(true);
        }
        if (PreferenceManager.getInstance().getBoolValue("isWordsOfInspirationSelected")) {
            checkBoxWordsOnInspiration.setChecked(true);
        }

        // Runs after setContentView because it looks up txtTermsConditions in this activity's
        // layout.
        setTextClickable();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSelectionScreenConfirm) {
            // Saved whatever the boxes show, even with none ticked; it marks only that the confirm
            // control was used.
            PreferenceManager.getInstance().saveBoolValue("isVerseCategorySelected", true);
            confirm();
        }
    }

    //accepts the Calldorado conditions if needed, saves the selected categories and shows the dialog
    private void confirm() {

        /*get the acceptedStatus from Calldorado*/
        HashMap<Calldorado.Condition, Boolean> hashMap = Calldorado.getAcceptedConditions(App.get());
        /*Check if eula has been accepted*/
        if (!hashMap.get(Calldorado.Condition.EULA)) {
            /*Create hashmap with conditions we accept*/
            HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();
            // Both conditions are accepted together, and only when the EULA entry is false; if the
            // EULA is already true, the privacy policy entry is left untouched.
            conditions.put(Calldorado.Condition.EULA, true);
            conditions.put(Calldorado.Condition.PRIVACY_POLICY, true);

            /*Set the choices*/
            Calldorado.acceptConditions(this, conditions);

        }

        // The flags must be saved before getMessage runs, because it reads the preferences, not
        // the checkboxes.
        PreferenceManager.getInstance().saveBoolValue("isOldTestamentSelected", checkBoxOldTestament.isChecked());
        PreferenceManager.getInstance().saveBoolValue("isNewTestamentSelected", checkBoxNewTestamen.isChecked());
        PreferenceManager.getInstance().saveBoolValue("isRandomSelected", checkBoxRandom.isChecked());
        PreferenceManager.getInstance().saveBoolValue("isTop50BibleVersesSelected", checkBoxTop50BibleVerses.isChecked());
        PreferenceManager.getInstance().saveBoolValue("isWordsOfInspirationSelected", checkBoxWordsOnInspiration.isChecked());
        // getMessage is called here only for this log line, but it still has a side effect: with
        // no box ticked it saves isRandomSelected as true.
        Log.e("selected String", getMessage());
        // The screen stays open until a control in this dialog is tapped; both controls leave
        // through VerseNSettingsActivity.
        showAlertDialogExperiment2();
    }


    /**
     * Closing the dialog or tapping OK opens VerseNSettingsActivity; the first OK also sets
     * isUserFirstSelectingCat.
     */
    private void showAlertDialogExperiment2() {
        final Dialog dialog = new Dialog(SelectionActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own drawing visible, and the
        // MATCH_PARENT width stretches the dialog across the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_general);
        dialog.show();
        // Found through the dialog, not the activity, since these views live in dialog_general.
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {

                //Tenjin
                App.get().tenjinInstance.eventWithName("ab_test_ok_screen_close_clicked");
                // Close follows the same path as OK but never sets isUserFirstSelectingCat.
                dialog.dismiss();
                startActivity(new Intent(SelectionActivity.this, VerseNSettingsActivity.class));
                // finish drops this screen from the back stack, so leaving VerseNSettingsActivity
                // with back does not land on the picker again.
                finish();
            }
        });
        TextView txtBody = dialog.findViewById(R.id.txtBody);
        TextView txtOK = dialog.findViewById(R.id.txtOK);
        txtBody.setText(this.getString(R.string.dialog_message));
        txtOK.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                App.get().tenjinInstance.eventWithName("ab_test_ok_screen_ok_clicked");
                // The flag only ever moves from false to true; later OK taps find it set and skip
                // the write.
                if (!PreferenceManager.getInstance().getBoolValue("isUserFirstSelectingCat")) {
                    PreferenceManager.getInstance().saveBoolValue("isUserFirstSelectingCat", true);
                }
                startActivity(new Intent(SelectionActivity.this, VerseNSettingsActivity.class));
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Builds a full-screen dialog from a no-title fullscreen theme plus FLAG_FULLSCREEN. Tapping
     * the ad frame records an event, opens the link held in reachmobi_variant_link and then calls
     * finishAffinity; the close icon calls finishAffinity without opening anything. finishAffinity
     * needs API 16, matching the JELLY_BEAN annotations.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showReachMobiAdDialog() {
        final Dialog dialog = new Dialog(SelectionActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_reachmobi_ad);
        dialog.show();
        View frameLayout = dialog.findViewById(R.id.frameAd);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                App.get().tenjinInstance.eventWithName(getString(R.string.ab_test_reachmobi_b_shown));
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.reachmobi_variant_link)));
                startActivity(intent);
                dialog.dismiss();
                // finishAffinity finishes this activity and the ones below it in the same task, so
                // the app's screens close once the link is launched.
                finishAffinity();

            }
        });
        ImageView img_close = dialog.findViewById(R.id.imgClose);
        img_close.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
            }
        });
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a default branch, so ticking a box does nothing at once; the boxes are read when
        // confirm runs.
        switch (buttonView.getId()) {
            default:
                break;
        }
    }

    //returns a random message from the selected categories, or from all categories if none is selected.
    private String getMessage() {
        Random random = new Random();
        // A HashSet merges the arrays, so a text that appears in two categories, or is added twice
        // because Random and another box are both on, is held once and is no likelier to be
        // picked.
        Set<String> messageSet = new HashSet<>();
        if (PreferenceManager.getInstance().getBoolValue("isWordsOfInspirationSelected")) {
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.inspiration_words)));
        }
        if (PreferenceManager.getInstance().getBoolValue("isTop50BibleVersesSelected")) {
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.top_50)));
        }
        if (PreferenceManager.getInstance().getBoolValue("isNewTestamentSelected")) {
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.new_testament)));
        }
        if (PreferenceManager.getInstance().getBoolValue("isOldTestamentSelected")) {
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.old_testament)));
        }
        // Random adds all four arrays, so when it is on the other boxes make no difference to the
        // pool.
        if (PreferenceManager.getInstance().getBoolValue("isRandomSelected")) {
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.inspiration_words)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.top_50)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.new_testament)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.old_testament)));
        }
        //this is where is checks if user forgets to select any category then, selects the random category.
        if (messageSet.isEmpty()) {
            // With nothing ticked this saves isRandomSelected as true, so onCreate shows the
            // Random box checked on the next visit.
            PreferenceManager.getInstance().saveBoolValue("isRandomSelected", true);
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.inspiration_words)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.top_50)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.new_testament)));
            messageSet.addAll(Arrays.asList(getResources().getStringArray(R.array.old_testament)));
        }
        // The set has no index, so it is copied into a list; nextInt(size) then returns 0 to size
        // - 1, for example 0 to 119 for 120 merged texts.
        List<String> messageList = new ArrayList<>(messageSet);
        Log.d("Size", "" + messageSet.size());
        return messageList.get(random.nextInt(messageList.size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Set text clickable
     */
    private void setTextClickable() {
        // Both spans open their URL with ACTION_VIEW and draw underlined in tabIndicatorColor in
        // place of the default link color. The LinkMovementMethod set at the end is what makes
        // them respond to taps, and the transparent highlight hides the tap flash.
        ClickableSpan clickableSpanTermsCondition = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_n_condition_link)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.tabIndicatorColor));
            }
        };

        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.tabIndicatorColor));
            }
        };


        // Span offsets below are computed from the same literals, so changing the wording in one
        // place but not the other shifts the links.
        String realText = "By proceeding, you agree to the " + "Terms and Conditions" + " and " + "Privacy Policy" + ".";
        SpannableString ss = new SpannableString(realText);
        // The prefix is 32 characters and the title 20, so Terms and Conditions covers [32, 52);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        ss.setSpan(clickableSpanTermsCondition, "By proceeding, you agree to the ".length(), "By proceeding, you agree to the ".length() + "Terms and Conditions".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 52 plus the 5 characters of " and " gives 57, and 14 more gives 71, so Privacy Policy
        // covers [57, 71) and the final period stays outside.
        ss.setSpan(clickableSpanPrivacyPolicy, "By proceeding, you agree to the ".length() + "Terms and Conditions".length() + " and ".length(), "By proceeding, you agree to the ".length() + "Terms and Conditions".length() + " and ".length() + "Privacy Policy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((TextView) findViewById(R.id.txtTermsConditions)).setText(ss);
        ((TextView) findViewById(R.id.txtTermsConditions)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.txtTermsConditions)).setHighlightColor(Color.TRANSPARENT);
    }
}
