package com.calldorado.android;

/**
 * Hears when the device's network comes back.
 */
public interface NetworkStateListener {
    void onNetworkRestored(boolean hasNetWorkNow);
}
