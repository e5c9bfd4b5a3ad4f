/*
 * Lazily creates one shared instance holding three display names read from string resources.
 * getInstance is synchronized, so concurrent first calls build only one instance. The strings are
 * read once and are not refreshed if the locale changes later.
 */
package state;

import android.content.Context;

import com.calldorado.android.R;

/**
 * The SDK's texts in the device's language, from the string resources.
 */
public class Translations {
    private static Translations instance;
    public final String unknownName;
    public final String hiddenName;
    public final String anonymousName;

    private Translations(Context context) {
        unknownName = context.getString(R.string.cdo_unknown_name);
        hiddenName = context.getString(R.string.cdo_hidden_name);
        anonymousName = context.getString(R.string.cdo_anonymous_name);
    }

    public static synchronized Translations getInstance(Context context) {
        if (instance == null) {
            instance = new Translations(context.getApplicationContext());
        }
        return instance;
    }
}
