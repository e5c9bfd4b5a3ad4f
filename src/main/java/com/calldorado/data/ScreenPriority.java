/*
 * Holds an ordered array of caller-ID screen ids and converts it to and from JSON with a single
 * "screens" array. toJson and fromJson keep the order, so writing and then reading gives the same
 * ids in the same places.
 */
package com.calldorado.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * The screen priority: the caller-ID screen ids, first the one that shows first.
 */
public class ScreenPriority {
    private final int[] screens;

    public ScreenPriority(int... screens) {
        // Stores the array it is given, not a copy, so a caller that later changes that array
        // changes this priority.
        this.screens = screens;
    }

    public static JSONObject toJson(ScreenPriority screenPrio) {
        JSONArray screens = new JSONArray();
        for (int screen : screenPrio.screens) {
            screens.put(screen);
        }
        return new JSONObject(Collections.singletonMap("screens", screens));
    }

    public static ScreenPriority fromJson(JSONObject json) throws JSONException {
        // Throws JSONException when "screens" is missing or not an array, or when an entry cannot
        // be read as an int.
        JSONArray screens = json.getJSONArray("screens");
        int[] ids = new int[screens.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = screens.getInt(i);
        }
        return new ScreenPriority(ids);
    }
}
