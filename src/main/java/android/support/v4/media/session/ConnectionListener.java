/*
 * Counts the tasks recorded today in SharedPreferences under task_date and task_count. A stored
 * date other than today reads as a count of zero, so the limit resets at local midnight without
 * any write. recordTask and O rewrite both keys together.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily cast limit of unpaid users, kept in the preferences "TaskLimitPrefs": the count of
 * casts made on the day saved with it. A new day starts the count again; O() (after the user
 * watched an ad) sets it back to zero.
 */
public class ConnectionListener {
    /** Casts an unpaid user may start each day. */
    public static final int DAILY_TASK_LIMIT = 3;

    public final SharedPreferences preferences;

    public ConnectionListener(Context context) {
        preferences = context.getSharedPreferences("TaskLimitPrefs", 0);
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so stored and compared dates match whatever the device
        // locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private int taskCount() {
        // Example: with yesterday's date stored and a count of 3, this returns 0 today, and
        // isLimitReached stays false until recordTask has been called three times today.
        return today().equals(preferences.getString("task_date", null)) ? preferences.getInt("task_count", 0) : 0;
    }

    public boolean isLimitReached() {
        return taskCount() >= DAILY_TASK_LIMIT;
    }

    public void recordTask() {
        preferences.edit().putString("task_date", today()).putInt("task_count", taskCount() + 1).apply();
    }

    public void O() {
        preferences.edit().putString("task_date", today()).putInt("task_count", 0).apply();
    }
}
