/*
 * Looks up a phone number in the contacts provider's phone-lookup table, using one shared
 * instance. It caches each result per exact number string, including misses, until reset() clears
 * the cache.
 */
package com.calldorado.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the phone's contacts by number; remembers each number's answer until reset().
 */
public class ContactApi {
    private static ContactApi api;
    /**
     * Holds null for numbers that have no contact, which containsKey tells apart from numbers
     * never looked up.
     */
    private final Map<String, Contact> byPhone = new HashMap<>();

    public static synchronized ContactApi getApi() {
        if (api == null) {
            api = new ContactApi();
        }
        return api;
    }

    public void reset() {
        byPhone.clear();
    }

    /**
     * @return the contact that has this number, or null
     */
    public Contact getContactByPhone(Context context, String phone) {
        if (byPhone.containsKey(phone)) {
            return byPhone.get(phone);
        }
        Contact contact = null;
        // Encoding keeps characters such as '#' or '/' in the number from changing the lookup URI.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{PhoneLookup._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                contact = new Contact(cursor.getLong(0));
            }
        }
        // A miss is cached too, so a contact added later is found only after reset().
        byPhone.put(phone, contact);
        return contact;
    }
}
