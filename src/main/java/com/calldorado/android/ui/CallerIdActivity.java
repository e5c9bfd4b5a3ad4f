package com.calldorado.android.ui;

/**
 * The caller-ID screen; here only its modes.
 */
public class CallerIdActivity {
    /** The call situation the caller-ID screen shows. */
    public enum Em5 {
        INCOMING, NO_ANSWER, MISSED, COMPLETED
    }
}
