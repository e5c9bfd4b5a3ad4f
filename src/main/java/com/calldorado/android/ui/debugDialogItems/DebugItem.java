package com.calldorado.android.ui.debugDialogItems;

/**
 * An entry that the debug dialog lists by name and value.
 */
public interface DebugItem {
    String getName();

    String getValue();
}
