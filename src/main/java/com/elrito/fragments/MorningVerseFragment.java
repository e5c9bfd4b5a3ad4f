package com.elrito.fragments;

/**
 * The morning tab: today's verse of slot 1.
 */
public class MorningVerseFragment extends VerseFragment {
    public MorningVerseFragment() {
        super(1);
    }
}
