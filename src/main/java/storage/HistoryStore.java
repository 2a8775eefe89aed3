/*
 * Loads the saved browser history list from the default preferences and never returns null to the
 * caller.
 */
package storage;

import android.content.Context;
import android.preference.PreferenceManager;

import com.example.mirroring2024.activities.BrowserHistoryTypeToken;
import com.example.mirroring2024.models.BrowserHistoryItem;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Reads the browser history that is saved as JSON under MY_HISTORY_PREF in the default
 * preferences.
 */
public final class HistoryStore {
    private HistoryStore() {
    }

    public static ArrayList<BrowserHistoryItem> readHistory(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("MY_HISTORY_PREF", null);
        // The type token gives Gson the element type of the list. A missing key skips parsing, and
        // stored JSON "null" makes Gson return null, which the next line turns into an empty list.
        // Malformed JSON throws out of the call.
        ArrayList<BrowserHistoryItem> history = json == null ? null : new Gson().fromJson(json, new BrowserHistoryTypeToken().getType());
        return history == null ? new ArrayList<>() : history;
    }
}
