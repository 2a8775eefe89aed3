/*
 * Opens the database in its constructor and keeps the writable handle in db, so the first
 * construction creates both the file and the table.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The hash-services database: table hashservices maps a services hash to the serialized services.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "hashservices.db", null, 1);
        // getWritableDatabase runs onCreate or onUpgrade when needed and does its disk work on the
        // calling thread.
        this.db = getWritableDatabase();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // hash is the primary key, so each hash has at most one row.
        database.execSQL("CREATE TABLE IF NOT EXISTS hashservices (hash TEXT PRIMARY KEY, services BLOB)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade discards every stored row, and the table is rebuilt empty.
        database.execSQL("DROP TABLE IF EXISTS hashservices");
        onCreate(database);
    }
}
