/*
 * Locates the database file under the app's database directory. When the file is missing, it
 * streams the asset of the same name into it in 8 KB chunks. It then opens the file read-only.
 * Later calls skip the copy because the file already exists.
 */
package com.elrito.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database bundled in the assets, copying it to the app's database path on first use.
 */
public class ExternalDbOpenHelper {
    private final Context context;
    private final String name;

    public ExternalDbOpenHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public SQLiteDatabase openDataBase() {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // Removing the partial file lets the next call copy again instead of opening a
                // truncated database.
                file.delete();
                throw new IllegalStateException("Cannot copy database " + name, e);
            }
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
