// Stand-in for Google datatransport's SQLiteEventStore: its database, transactions and id lists.
package store;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import sync.GuardedWork;

public class EventDatabase {
    private final SQLiteDatabase database;

    public EventDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Begins the transaction once, while datatransport's store retries while the database is
     * locked, up to a timeout, and then throws.
     */
    public Object runInTransaction(GuardedWork work) {
        database.beginTransaction();
        try {
            Object result = work.perform();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    // "(1, 2, 3)" for the given event ids.
    public static String toIdList(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }
}
