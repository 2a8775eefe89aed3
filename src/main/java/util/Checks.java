/*
 * Throws NullPointerException for a null argument and otherwise returns it, so the check can sit
 * inside an expression.
 */
package util;

public final class Checks {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
