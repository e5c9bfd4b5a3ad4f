/*
 * Keeps one process-wide holder for an optional listener of the start-up loading, which
 * ActionChain reads to report that loading started, finished or failed.
 */
package com.calldorado;

/**
 * Holds the callback that hears how the SDK's start-up loading goes.
 */
public class CalldoradoEventsManager {
    private static final CalldoradoEventsManager instance = new CalldoradoEventsManager();
    /**
     * Null until the app sets one, so readers check for null; setting a new callback replaces the
     * old one.
     */
    private CalldoradoEventCallback calldoradoEventCallback;

    public interface CalldoradoEventCallback {
        void onLoadingStarted();

        void onLoadingFinished();

        void onLoadingError(String extra);
    }

    public static CalldoradoEventsManager getInstance() {
        return instance;
    }

    public CalldoradoEventCallback getCalldoradoEventCallback() {
        return calldoradoEventCallback;
    }

    public void setCalldoradoEventCallback(CalldoradoEventCallback calldoradoEventCallback) {
        this.calldoradoEventCallback = calldoradoEventCallback;
    }
}
