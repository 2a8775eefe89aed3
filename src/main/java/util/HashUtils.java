/*
 * Stateless helper with one static entry point; the private constructor keeps it from being
 * instantiated.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a string's UTF-8 bytes, as 40 lower-case hex digits.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            // A SHA-1 digest is 20 bytes, so exactly 40 characters are reserved, two per byte.
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte such as -1 print as ff rather than a
                // sign-extended value, and %02x pads 10 to 0a.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so a missing algorithm is reported as an
            // unchecked error rather than a checked one for callers.
            throw new IllegalStateException(e);
        }
    }
}
