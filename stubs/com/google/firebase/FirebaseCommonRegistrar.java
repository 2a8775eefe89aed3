// Stand-in for Firebase common's FirebaseCommonRegistrar: only its helper that makes a value safe to
// report as a library version (no spaces or slashes).
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
