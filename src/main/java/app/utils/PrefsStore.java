/*
 * Reads settings from one private SharedPreferences file, opened once per instance; only the sort
 * order has an accessor here.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences ("MIRRORING2023"): the purchase flag, the remote-config flags and the
 * saved sort order of the media lists.
 */
public class PrefsStore {
    public final SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE);
    }

    /** The saved sort order: "date" (the default), "ascending", "descending" or "size". */
    public String getSortOrder() {
        return preferences.getString("SORT_ORDER_VALUE", "date");
    }

    /**
     * Returns the same value as getSortOrder(), so its default "date" applies here too.
     */
    public String getString() {
        return getSortOrder();
    }
}
