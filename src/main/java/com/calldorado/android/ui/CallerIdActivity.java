package com.calldorado.android.ui;

/**
 * The caller-ID screen; here only its modes.
 */
public class CallerIdActivity {
    /** The call situation the caller-ID screen shows. */
    public enum Mode {
        INCOMING, NO_ANSWER, MISSED, COMPLETED
    }
}
