// Stand-in for the Apptimize SDK's entry class: only the static log filter (w), log tag (o) and
// running instance (h) that l1 reads; nothing sets w or h.
package com.apptimize;

public final class Apptimize {
    static Logger w;
    static String o = "Apptimize";
    static Instance h;

    interface Logger {
        boolean a(ApptimizeOptions.LogLevel level, String tag, String message);
    }

    interface Instance {
        Task c();
    }

    interface Task {
        void f();
    }
}
