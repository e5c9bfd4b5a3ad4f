/*
 * Keeps stats events in one SQLite table whose autoincrement ids give their insertion order.
 * getStatsBatch reads the oldest rows within a row limit and a byte cap and remembers the last id
 * it read. delete then removes every row up to that id, so events stored after the read survive.
 * One helper per application context is shared.
 */
package com.calldorado.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of stats events, one SQLite table, oldest first.
 */
public class StatsStore extends SQLiteOpenHelper {
    private static StatsStore instance;
    private final Context context;

    private StatsStore(Context context) {
        super(context, "calldorado_stats.db", null, 1);
        this.context = context;
    }

    public static synchronized StatsStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A call with a different application context replaces the helper with one on that
        // context.
        if (instance == null || instance.context != app) {
            instance = new StatsStore(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stats (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER, info TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addStat(StatEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.name);
        values.put("time", event.time);
        values.put("info", event.info);
        values.put("value", event.value);
        getWritableDatabase().insert("stats", null, values);
    }

    public List<StatEvent> getAllStats() {
        return getStatsBatch(Long.MAX_VALUE, Integer.MAX_VALUE).events;
    }

    /** The oldest events, at most rowLimit of them and at most maxBytes of JSON. */
    public StatsBatch getStatsBatch(long maxBytes, int rowLimit) {
        StatsBatch batch = new StatsBatch();
        // Tracks the exact length of the JSON array: one byte, plus each event's length plus one,
        // which covers the two brackets and the commas. Example: two 50-byte events give 1 + 51 +
        // 51 = 103, the length of "[a,b]".
        long bytes = 1;
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, name, time, info, value FROM stats ORDER BY id LIMIT ?",
                new String[]{String.valueOf(rowLimit)})) {
            while (c.moveToNext()) {
                StatEvent event = new StatEvent(c.getString(1), c.getLong(2), c.getString(3), c.getString(4));
                bytes += event.toJson().toString().getBytes().length + 1;
                // Stopping at the first event that overflows keeps the batch a run of consecutive
                // ids, which delete relies on.
                if (bytes > maxBytes) {
                    break;
                }
                batch.events.add(event);
                batch.lastId = c.getLong(0);
            }
        }
        return batch;
    }

    /** Deletes the events of a sent batch. */
    void delete(StatsBatch batch) {
        // An empty batch keeps lastId at -1, so nothing is deleted.
        getWritableDatabase().delete("stats", "id <= ?", new String[]{String.valueOf(batch.lastId)});
    }
}
