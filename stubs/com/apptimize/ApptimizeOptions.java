// Stand-in for the Apptimize SDK's options: only the log level l1 names.
package com.apptimize;

public final class ApptimizeOptions {
    public enum LogLevel {
        VERBOSE
    }
}
