/*
 * Carries one stats event's name, time, info and value. StatsStore writes these fields to its
 * table, reads them back and turns each event into JSON for sending, and the debug dialog shows
 * its name and value.
 */
package com.calldorado.analytics;

import com.calldorado.android.ui.debugDialogItems.DebugItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stats event kept in the local store until it is sent.
 */
public class StatEvent implements DebugItem {
    final String name;
    final long time;
    final String info;
    final String value;

    public StatEvent(String name, long time, String info, String value) {
        this.name = name;
        this.time = time;
        this.info = info;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    JSONObject toJson() {
        try {
            // A null info or value leaves that key out of the object, since org.json's put removes
            // the mapping for a null value.
            return new JSONObject().put("name", name).put("time", time).put("info", info).put("value", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
