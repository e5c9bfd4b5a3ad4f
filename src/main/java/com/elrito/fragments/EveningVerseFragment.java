package com.elrito.fragments;

/**
 * The evening tab: today's verse of slot 3.
 */
public class EveningVerseFragment extends VerseFragment {
    public EveningVerseFragment() {
        super(3);
    }
}
