/*
 * Checks the caller avatar that CalldoradoCircleImageViewHelper builds: a contact photo found
 * through the contacts provider, initials drawn from the name, a placeholder for empty or unknown
 * names, the spam icon, and hiding for a hidden name. Tests that need a photo, or that want to see
 * which number was looked up, register the Contacts provider first. Except in the spam case, the
 * helper fills its CircleImageView asynchronously. So most checks poll the main looper through
 * await until a drawable appears or the view is gone.
 */
package com.calldorado.android.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.DisplayUtil;
import com.calldorado.android.ui.wic.InitialsDrawable;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.UiUtil;
import com.elrito.RobolectricTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.Predicate;

import state.Translations;

public class CalldoradoCircleImageViewHelperTest extends RobolectricTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: once photo is set, 5550100 is contact 7 with that photo. */
    public static class Contacts extends ContentProvider {
        /**
         * PNG bytes handed back as the contact photo; while null, no number matches a contact.
         */
        byte[] photo;
        /**
         * Last number the helper looked up, which tests read to see which number it searched for.
         */
        String looked;

        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().startsWith("/phone_lookup/")) {
                looked = uri.getLastPathSegment();
                if (photo != null && looked.equals("5550100")) cursor.addRow(new Object[]{7L});
            } else {
                cursor.addRow(new Object[]{photo});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Contacts contacts() {
        // The permission is granted before the provider is registered so that the helper's contact
        // queries are allowed. Registering under ContactsContract.AUTHORITY makes those queries
        // reach this provider. It is returned so the test can set its photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        return Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    private static CircleImageView await(CalldoradoCircleImageViewHelper helper, Predicate<CircleImageView> done)
            throws InterruptedException {
        // The view is read once, and the condition is polled on that same instance while waitFor
        // advances the main looper.
        CircleImageView view = helper.getCircleImageView();
        waitFor(() -> done.test(view));
        return view;
    }

    private CircleImageView contact(String name) throws InterruptedException {
        CalldoradoCircleImageViewHelper helper = new CalldoradoCircleImageViewHelper(app);
        helper.setContactInfo(name, "5550100");
        // Every call uses 5550100. Without a registered provider holding a photo, no contact
        // matches, so the wait ends on the fallback drawable, or on GONE for a hidden name.
        return await(helper, v -> v.getDrawable() != null || v.getVisibility() == View.GONE);
    }

    @Test
    public void contactPhotoLoadsThroughPicasso() throws Exception {
        // A solid red square of DisplayUtil.getImageSize pixels a side, PNG-encoded so that it
        // decodes back losslessly and the centre pixel is exactly Color.RED.
        int size = DisplayUtil.getImageSize(app);
        Bitmap red = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        contacts().photo = png.toByteArray();

        CalldoradoCircleImageViewHelper helper = new CalldoradoCircleImageViewHelper(app);
        helper.setContactInfo("Ann Lee Smith", "5550100");
        CircleImageView view = await(helper, v -> v.getDrawable() != null);
        Drawable photo = view.getDrawable();
        // Picasso's drawable class is compared by simple name. The centre pixel proves the
        // provider's bytes are the ones shown, and the width and border are expected at 50dp and
        // 1dp.
        assertEquals("PicassoDrawable", photo.getClass().getSimpleName());
        assertEquals(Color.RED, ((BitmapDrawable) photo).getBitmap().getPixel(size / 2, size / 2));
        assertEquals(UiUtil.dpToPx(50, app), view.getLayoutParams().width);
        assertEquals(UiUtil.dpToPx(1, app), (int) ReflectionHelpers.getField(view, "borderWidth"));

        // A second number with no matching contact must replace the earlier photo with initials
        // rather than leave the photo in place.
        helper.setContactInfo("Bob", "5550101");
        await(helper, v -> v.getDrawable() instanceof InitialsDrawable);
    }

    @Test
    public void noContactShowsInitials() throws Exception {
        // Initials take the first letter of the first and last words, joined by a dot, so the
        // middle name is dropped; a single word gives one letter.
        assertEquals("A.S", ReflectionHelpers.getField(contact("Ann Lee Smith").getDrawable(), "text"));
        assertEquals("B", ReflectionHelpers.getField(contact("Bob").getDrawable(), "text"));
    }

    @Test
    public void unknownNameShowsNoAnswerPlaceholder() throws Exception {
        // Both the empty string and the translated unknown-name text must yield the same
        // placeholder bitmap: 50dp wide, with the colour below at its centre.
        for (String name : new String[]{"", Translations.getInstance(app).unknownName}) {
            Bitmap bitmap = ((BitmapDrawable) contact(name).getDrawable()).getBitmap();
            assertEquals(UiUtil.dpToPx(50, app), bitmap.getWidth());
            assertEquals(0xFF9E9E9E, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
    }

    @Test
    public void spamShowsSpamIconInSpamColours() {
        CalldoradoCircleImageViewHelper helper = new CalldoradoCircleImageViewHelper(app);
        // With spam set, the helper fills the view synchronously, so no waiting is needed; fill
        // and border must be the spam variants from the colour customization.
        helper.setSearch(true, new Search("5550100", null, "Spammer"), 1);
        CircleImageView view = helper.getCircleImageView();
        ColorCustomization colors = CalldoradoApplication.getInstance(app).getColorCustomization();
        assertEquals(colors.getFillColor(true), (int) ReflectionHelpers.getField(view, "fillColor"));
        assertEquals(colors.getBorderColor(true), (int) ReflectionHelpers.getField(view, "borderColor"));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void noSearchUsesCallNumberAndUnknownName() throws Exception {
        Contacts contacts = contacts();
        // With no search, the helper must fall back to the call's number, which the provider
        // records in looked. Since no photo is set, the result is the placeholder bitmap rather
        // than initials.
        CalldoradoApplication.getInstance(app).getCallInfo().setPhoneNumber("5550199");
        CalldoradoCircleImageViewHelper helper = new CalldoradoCircleImageViewHelper(app);
        helper.setSearch(false, null, 0);
        CircleImageView view = await(helper, v -> v.getDrawable() != null);
        assertEquals("5550199", contacts.looked);
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void hiddenNameHidesAvatar() throws Exception {
        // The translated hidden-name text hides the whole view instead of drawing an avatar.
        assertEquals(View.GONE, contact(Translations.getInstance(app).hiddenName).getVisibility());
    }
}
