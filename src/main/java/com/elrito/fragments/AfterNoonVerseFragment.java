package com.elrito.fragments;

/**
 * The afternoon tab: today's verse of slot 2.
 */
public class AfterNoonVerseFragment extends VerseFragment {
    public AfterNoonVerseFragment() {
        super(2);
    }
}
