/*
 * Static helpers that join strings through a StringBuilder or +, plus one that writes a single
 * boolean to SharedPreferences with apply, which saves in the background.
 */
package android.support.v4.media;

import android.content.SharedPreferences;

/**
 * Small steps shared by several classes.
 */
public final class e_2 {
    public static String n(StringBuilder builder, String a, String b, String c) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static StringBuilder s(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder p(String a, int b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static void v(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static String A(String a, String b) {
        return a + b;
    }

    /**
     * The builder's contents are taken as they are at this call, so later appends to b do not
     * change the returned string.
     */
    public static String m(String a, StringBuilder b) {
        return a + b;
    }
}
