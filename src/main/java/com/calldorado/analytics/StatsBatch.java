package com.calldorado.analytics;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The oldest stored events that one send carries.
 */
public class StatsBatch {
    final List<StatEvent> events = new ArrayList<>();
    long lastId = -1;

    public int size() {
        return events.size();
    }

    /** The events as a JSON array, the body that is sent. */
    public String toJson() {
        JSONArray array = new JSONArray();
        for (StatEvent event : events) {
            array.put(event.toJson());
        }
        return array.toString();
    }
}
