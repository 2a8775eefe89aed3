// Stand-in for Firebase Messaging's SharedPreferencesQueue as b_2 kind 17 writes it out.
package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public class PreferencesQueue {
    public final ArrayDeque queue = new ArrayDeque();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    /**
     * Starts with an empty queue, while Firebase builds its queue through a factory that first
     * loads the entries stored under its key.
     */
    public PreferencesQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
