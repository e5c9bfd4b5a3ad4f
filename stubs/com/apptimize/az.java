// Stand-in for the Apptimize SDK's log: h writes a warning to android.util.Log.
package com.apptimize;

import android.util.Log;

final class az {
    static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
