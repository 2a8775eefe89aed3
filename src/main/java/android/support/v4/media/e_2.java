package android.support.v4.media;

import android.content.SharedPreferences;

import protocol.Protocol;
import rpc.ProtocolException;

/**
 * Code that R8 outlined from several places into one class (R8 name).
 */
public final class e_2 {
    /**
     * Ends an argument struct and its message: stop field, struct end, message end.
     */
    public static void z(Protocol protocol) throws ProtocolException {
        protocol.writeFieldStop();
        protocol.writeStructEnd();
        protocol.writeMessageEnd();
    }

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

    public static String m(String a, StringBuilder b) {
        return a + b;
    }
}
