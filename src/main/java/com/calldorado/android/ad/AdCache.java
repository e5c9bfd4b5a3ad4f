package com.calldorado.android.ad;

import com.calldorado.android.ClientConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads loaded ahead of the screens that show them.
 */
public class AdCache {
    private static final int SIZE = 3;
    private final List<Object> ads = new ArrayList<>();

    public synchronized void clear() {
        ads.clear();
    }

    /** Fills the free places with demo ads in demo mode; else the loading services fill them. */
    public synchronized void refill(ClientConfig config) {
        while (config.isDemoMode() && ads.size() < SIZE) {
            ads.add("Demo ad " + ads.size());
        }
    }

    synchronized void add(Object ad) {
        if (ads.size() < SIZE) {
            ads.add(ad);
        }
    }
}
