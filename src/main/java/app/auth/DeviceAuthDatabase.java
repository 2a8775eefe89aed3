/*
 * Keeps one process-wide writable SQLite handle for a table of per-device auth records, keyed by a
 * text uuid with a blob payload. openDatabase reopens the handle and publishes it through the two
 * static fields. The schema hooks create the table, or drop and recreate it on any version change,
 * so stored rows do not survive an upgrade.
 */
package app.auth;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;

import logging.Logger2;

public final class DeviceAuthDatabase extends SQLiteOpenHelper {
    /**
     * Shared by every instance; null until openDatabase succeeds.
     */
    public static SQLiteDatabase database;
    public static boolean isOpen;

    static {
        new ByteArrayOutputStream();
    }

    public DeviceAuthDatabase(Context context) {
        super(context, "knownDeviceData.db", null, 1);
        isOpen = false;
    }

    /**
     * Synchronized so two callers cannot interleave the close and the reopen. Any exception is
     * logged and swallowed, so callers must check isOpen rather than expect a throw.
     */
    public final synchronized void openDatabase() {
        try {
            SQLiteDatabase existing = database;
            if (existing != null) {
                // The helper's close() releases the database it opened before a fresh handle is
                // taken.
                close();
                database = null;
                isOpen = false;
            }
            database = getWritableDatabase();
            // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cap.
            database.setMaximumSize(10485760L);
            isOpen = true;
        } catch (Exception e) {
            Logger2.error("AuthDataStorageProviderImpl", "Error occured attempting to open databse", e);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS deviceAuthRecords");
        db.execSQL("CREATE TABLE deviceAuthRecords( uuid TEXT PRIMARY KEY,authdata BLOB )");
    }
}
