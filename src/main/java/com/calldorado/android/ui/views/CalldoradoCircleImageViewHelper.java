/*
 * Builds and fills a circular avatar view for a caller. A caller first sets the data through
 * setContactInfo or setSearch; each stores the number, name, spam flag and caller type, then calls
 * createView. createView sizes and colours the view by caller type and spam flag, looks up the
 * contact by number, and then either draws a spam icon or starts an AsyncTask that reads the
 * contact photo. When the task finds no photo, it falls back to initials or an unknown
 * placeholder. onPostExecute reads contactName and callerType as they are when the task finishes,
 * so a later setter call changes what that fallback shows.
 */
package com.calldorado.android.ui.views;

import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.R;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.DisplayUtil;
import com.calldorado.android.ui.wic.InitialsDrawable;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.UiUtil;
import com.calldorado.util.PermissionUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import state.Translations;

public class CalldoradoCircleImageViewHelper {
    public static final String TAG = "CalldoradoCircleImageViewHelper";
    private Contact contact;
    private Context context;
    private CircleImageView circleImageView;
    private String number;
    private String contactName;
    private boolean isSpam;
    private boolean isBusiness;
    private int callerType;

    private ColorCustomization colorCustomization;

    /**
     * Pixel sizes are computed once from dp values. huge and large both come from 72 dp, and small
     * and medium both come from 42 dp, so caller types that use these pairs end up the same size.
     */
    private int medium;
    private int large;
    private int xLarge;
    private int huge;
    private int small;
    private int mini;
    /**
     * Border widths in pixels, each from 1 or 2 dp, chosen per caller type in createView.
     */
    private int borderThin;
    private int borderLarge;
    private int borderMedium;
    private int borderHeavy;
    private int borderSlight;
    private int borderTiny;

    /**
     * Constructor for CalldoradoCircleImageViewHelper
     *
     * @param context Context
     */
    public CalldoradoCircleImageViewHelper(Context context) {
        // The view is created once here, and getCircleImageView always returns that same instance.
        // Each setter call reconfigures it in place rather than replacing it.
        this.context = context;

        circleImageView = new CircleImageView(context);
        colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();


        medium = UiUtil.dpToPx(42, context);
        large = UiUtil.dpToPx(72, context);
        xLarge = UiUtil.dpToPx(76, context);
        huge = UiUtil.dpToPx(72, context);
        small = UiUtil.dpToPx(42, context);
        mini = UiUtil.dpToPx(50, context);
        borderThin = UiUtil.dpToPx(1, context);

        borderLarge = UiUtil.dpToPx(2, context);
        borderMedium = UiUtil.dpToPx(2, context);
        borderHeavy = UiUtil.dpToPx(2, context);
        borderSlight = UiUtil.dpToPx(1, context);
        borderTiny = UiUtil.dpToPx(1, context);
    }

    public final CircleImageView getCircleImageView() {
        return circleImageView;
    }

    /**
     * Set by lookupContact and read right after it in createView to start the photo task. It is
     * cleared on every lookup, so a URI from an earlier caller is never carried over.
     */
    private Uri contactUri = null;
    private void lookupContact(String n) {
        // Without READ_CONTACTS, or with a null or empty number, nothing is looked up and no
        // contact URI is set.
        contactUri = null;
        if (PermissionUtil.hasPermission(context, "android.permission.READ_CONTACTS")) {
            if (n != null && !n.isEmpty()) {


                // The API is reset before each query. The contact field keeps whatever the query
                // returns, including null.
                ContactApi.getApi().reset();
                contact = ContactApi.getApi().getContactByPhone(context, n);

                if (contact != null) {
                    // Builds the contacts content URI with the contact id appended as the last
                    // path segment. The photo task opens this URI.
                    contactUri = ContentUris.withAppendedId
                            (ContactsContract.Contacts.CONTENT_URI, contact.getId());
                }
            }
        }
    }

    /**
     * Sets up the view for the given name and number
     *
     * @param name  Name of the caller
     * @param phone Number of the caller
     */
    public final void setContactInfo(String name, String phone) {
        // The caller type is fixed at 5. In createView this gives the 50 dp size with the tiny
        // border, and in the placeholder path it uses the drawable image instead of the font
        // glyph.
        CalldoradoLog.d(TAG, "setView: " + "5, " + name + ", " + phone);

        this.isSpam = false;
        this.isBusiness = false;

        this.contactName = name;
        this.number = phone;

        this.callerType = 5;
        createView();
    }

    /**
     * Sets up the view from a search result, or from defaults when there is none
     *
     * @param isSpam      If the call is a spam call or not
     * @param search      Search object
     * @param callerType  is what Type of layout to look for
     */

    public final void setSearch(boolean isSpam,
                                Search search, int callerType) {

        // This log runs before any field is assigned. The number and name it prints are therefore
        // those of the previous setup, or null on first use.
        CalldoradoLog.d(TAG, "setView: " +
                "isSpam: " + isSpam + ", " +
                "isBusiness: " + isBusiness + ", " +
                "number: " + number + ", " +
                "name: " + contactName + ", " +
                "caller: " + callerType);
        this.isSpam = isSpam;

        this.callerType = callerType;

        // With no search result, the number comes from the current call info. If that is empty,
        // the number becomes the translated unknown-name text. The name is always the unknown-name
        // text.
        if (search == null) {
            if (TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber())) {
                this.number = Translations.getInstance(context).unknownName;
            }
            else {
                this.number = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
            }

            this.contactName = Translations.getInstance(context).unknownName;
        } else {
            // The search number is preferred. The alternative number is used when the search
            // number is null or empty.
            this.number = search.getNumber();
            if (TextUtils.isEmpty(this.number)) {
                this.number = search.getAlternativeNumber();
            }

            this.contactName = search.getName();
        }
        // Both branches only log. A missing name or one overlapping the hidden-name text in either
        // direction changes nothing here; hidden names are handled in setUnknownOrInitialsView.
        if (this.contactName == null || this.contactName.isEmpty()) {
            CalldoradoLog.d(TAG, "setView: setName1 " + this.contactName);
        } else if (this.contactName.contains(Translations.getInstance(context).hiddenName) || Translations.getInstance(context).hiddenName.contains(this.contactName)) {
            CalldoradoLog.d(TAG, "setView: setName2 " + this.contactName);
        }
        createView();

    }

    /**
     * Sizes and colours the image view, then shows the spam icon or loads the contact photo
     */
    private void createView() {
        CalldoradoLog.d(TAG, "createView: " + callerType + ", " + number + ", " + contactName);
        LinearLayout.LayoutParams layoutParams = null;
        // Caller type picks the size and border. For example, type 2 gives 42 dp, centred
        // horizontally, with a 1 dp border, and types 3 and 6 are identical. Only values 0 to 6
        // set layout params. Any other value leaves them null, which View.setLayoutParams rejects
        // with an exception.
        switch (callerType) {
            case 0: {
                layoutParams = new LinearLayout.LayoutParams(
                        huge, huge);
                circleImageView.setBorderWidth(borderHeavy);
                break;
            }
            case 1: {
                layoutParams = new LinearLayout.LayoutParams(
                        small, small);
                circleImageView.setBorderWidth(borderSlight);
                break;
            }
            case 2: {
                layoutParams = new LinearLayout.LayoutParams(
                        medium, medium);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                circleImageView.setBorderWidth(borderThin);
                break;
            }
            case 3: {
                layoutParams = new LinearLayout.LayoutParams(
                        xLarge, xLarge);
                circleImageView.setBorderWidth(borderMedium);
                break;
            }
            case 4: {
                layoutParams = new LinearLayout.LayoutParams(
                        large, large);
                circleImageView.setBorderWidth(borderLarge);
                break;
            }
            case 5: {
                layoutParams = new LinearLayout.LayoutParams(
                        mini, mini);
                circleImageView.setBorderWidth(borderTiny);
                break;
            }
            case 6: {
                layoutParams = new LinearLayout.LayoutParams(
                        xLarge, xLarge);
                circleImageView.setBorderWidth(borderMedium);
                break;
            }
        }

        circleImageView.setLayoutParams(layoutParams);

        // change fill and border color depending on spam
        circleImageView.setFillColor(colorCustomization.getFillColor(isSpam));
        circleImageView.setBorderColor(colorCustomization.getBorderColor(isSpam));
        
        // Only a null number falls back to the call info number. An empty string is passed on as
        // is, and lookupContact then skips the lookup.
        if (number == null) {
            number = CalldoradoApplication.getInstance(context).getCallInfo().getPhoneNumber();
        }
        lookupContact(number);

        circleImageView.setVisibility(View.VISIBLE);

        // Spam calls never load a photo, even though the contact lookup above has already run.
        if (isSpam) {
            createSpamView();
        } else {
            // A new task is made on every call. It captures the current contactUri, so a later
            // lookup does not change the URI it reads.
            new ContactPhotoTask(context, contactUri).execute();
        }

    }

    /**
     * Draws a font glyph into a bitmap over a circle background of colour 0, which is fully
     * transparent as an ARGB value. The padding is 10 dp rounded up to whole pixels, with the
     * bottom padding doubled.
     */
    private void createSpamView() {
        CalldoradoLog.d(TAG, "createSpamView");
        int padding = 0;
        if (context != null) {
            padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        }
        UiUtil.setCircleBackground(circleImageView, 0, UiUtil.dpToPx(33, context));
        SvgFontView svgFontView = new SvgFontView(context, "\ue905");
        svgFontView.setColor(colorCustomization.getIconColor(true));
        svgFontView.setSize(80);
        svgFontView.setPadding(padding, padding, padding, padding + padding);

        circleImageView.setImageBitmap(UiUtil.viewToBitmap(svgFontView));
    }

    /**
     * Type 1 uses a 42 dp circle, 16 dp text and 8 dp padding. Other types use 72 dp, 26 dp and 20
     * dp. The glyph size stays the raw value 80 except for type 1, where 34 dp is converted to
     * pixels.
     */
    private void setUnknownOrInitialsView(String nameToShow, int type) {

        if (circleImageView == null) {
            return;
        }

        CalldoradoLog.d(TAG, "setUnknownOrInitialsView");
        int sizeTextDip = 80;
        int padding = 0;
        int pdAsDip = 20;
        if (context != null) {
            padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pdAsDip, context.getResources().getDisplayMetrics()));
        }
        int sizeCircle = 72, sizeText = 26;
        if (type == 1) {
            sizeCircle = 42;
            sizeText = 16;
            pdAsDip = 8;
            if (context != null) {
                padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pdAsDip, context.getResources().getDisplayMetrics()));
            }
            sizeTextDip = UiUtil.dpToPx(34, context);
        }

        // Initials are skipped for a null, empty or whitespace-only name. They are also skipped
        // when the name matches, ignoring case, the unknown-name text, the anonymous-name text, or
        // the unknown-name text with its punctuation removed.
        boolean showInitials = !(TextUtils.isEmpty(nameToShow) || TextUtils.getTrimmedLength(nameToShow) == 0 ||
                nameToShow.equalsIgnoreCase(Translations.getInstance(context).unknownName) || nameToShow.equalsIgnoreCase(Translations.getInstance(context).anonymousName) || nameToShow.equalsIgnoreCase(Translations.getInstance(context).unknownName.replaceAll("\\p{P}", "")));

        circleImageView.setVisibility(View.VISIBLE);
        if (showInitials) {
            // A name equal to the hidden-name text, ignoring case, hides the view entirely. The
            // else-if below always holds, because empty names were already excluded.
            if (nameToShow.equalsIgnoreCase(Translations.getInstance(context).hiddenName)) {
                // do not show this
                circleImageView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(nameToShow)) {
                CalldoradoLog.d(TAG, "Name NOT empty");
                String firstname = "";
                String lastname = "";
                // Every pass of the loop assigns the same values, so the result is the first word
                // plus a dot and the last word. A single word leaves lastname empty.
                String[] split = nameToShow.split(" ");

                for (int i = 0; i < split.length; i++) {

                    if (split.length == 1) {
                        firstname = split[0];
                        lastname = "";
                    } else {
                        firstname = split[0];
                        lastname = "." + split[split.length - 1];
                    }
                }
                CalldoradoLog.d(TAG, "Firstname: " + firstname);
                CalldoradoLog.d(TAG, "Lastname: " + lastname);

                String initials = "";

                if (!TextUtils.isEmpty(firstname)) {
                    // Initials are the first letter of the first word, followed by the dot and the
                    // first letter of the last word. For example, "Ada King Lovelace" gives "A.L"
                    // and "Ada" gives "A". A leading space, as in " Ada", splits into "" and
                    // "Ada", which gives ".A".
                    initials = firstname.substring(0, 1);
                }
                if (!TextUtils.isEmpty(lastname)) {
                    initials += lastname.substring(0, 2);
                }

                InitialsDrawable initialsDrawable = InitialsDrawable.builder()
                        .beginConfig()
                        .width(UiUtil.dpToPx(sizeCircle, context))
                        .height(UiUtil.dpToPx(sizeCircle, context))
                        .textColor(CalldoradoApplication.getInstance(context).getColorCustomization().getIconColor(false))
                        .fontSize(UiUtil.dpToPx(sizeText, context))
                        .bold()
                        .endConfig()
                        .build(initials);

                circleImageView.setImageDrawable(initialsDrawable);
                circleImageView.setFillColor(colorCustomization.getFillColor(false));
            }
        } else {
            CalldoradoLog.d(TAG, "Display unknown placeholder image");
            View unknownBitmap = null;

            // Type 5 uses a 50 dp ImageView with a drawable background. All other types use a font
            // glyph sized and padded as computed above.
            if (type == 5) {
                unknownBitmap = new ImageView(context);
                unknownBitmap.setLayoutParams(new ViewGroup.LayoutParams(UiUtil.dpToPx(50, context), UiUtil.dpToPx(50, context)));
                unknownBitmap.setBackground(context.getResources().getDrawable(R.drawable.cdo_ic_noanswer_unknown));
            } else {
                unknownBitmap = new SvgFontView(context, "\ue911");
                ((SvgFontView) unknownBitmap)
                        .setColor(colorCustomization.getIconColor(false));

                ((SvgFontView) unknownBitmap).setSize(sizeTextDip);
                ((SvgFontView) unknownBitmap).setPadding(padding, padding, padding, padding);
            }
            UiUtil.setCircleBackground(circleImageView, colorCustomization.getFillColor(false), UiUtil.dpToPx(33, context));
            // If rendering the placeholder to a bitmap throws, the image is left as it was and the
            // method returns quietly.
            try {
                circleImageView.setImageBitmap(UiUtil.viewToBitmap(unknownBitmap));
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Background task to Fetch contact photo
     */
    private final class ContactPhotoTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * The task holds its own context and URI, fixed at construction. bmp holds the result of
         * the decode.
         */
        private Context context;
        private Bitmap bmp;
        private Uri uri;

        public ContactPhotoTask(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }


        @Override
        protected final Bitmap doInBackground(Void... param) {

            return loadContactPhoto();
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            // The decoded bitmap only shows that a photo exists; it is not displayed. Picasso
            // loads the same contact URI again, resized to DisplayUtil's image size, into the
            // view.
            if (result != null && circleImageView != null && context != null) {
                CalldoradoLog.d(TAG, "Image bmp!=null, we have a contact image");
                Picasso.get()
                        .load(uri)
                        .resize(DisplayUtil.getImageSize(context), DisplayUtil.getImageSize(context))
                        .into(circleImageView);
            } else {
                // With no photo, the fallback uses the helper's current contactName and
                // callerType, read when the task finishes.
                CalldoradoLog.d(TAG, "Image not existent on contact, using initals");
                setUnknownOrInitialsView(contactName, callerType);
            }

        }

        private Bitmap loadContactPhoto() {

            if (uri != null) {
                CalldoradoLog.d(TAG, "context is null? " + (context == null) + ",       Uri is null? " + (uri == null));
                // openContactPhotoInputStream returns null when the contact has no photo.
                // BitmapFactory.decodeStream then returns null, and try-with-resources skips
                // closing a null stream, so that case ends in the initials fallback.
                try (InputStream photo = ContactsContract.Contacts
                        .openContactPhotoInputStream(context.getContentResolver(), uri)) {
                    bmp = BitmapFactory.decodeStream(photo);
                } catch (SQLiteException | IOException e) {
                    // no photo could be read; the last result is returned
                }

                // Each createView builds a fresh task that runs once. bmp is therefore null here
                // unless the decode produced a bitmap.
                return bmp;
            } else {
                return null;
            }
        }

    }

}
