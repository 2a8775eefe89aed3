/*
 * Holds a single shared java.util.Random; the private constructor keeps the class from being
 * instantiated.
 */
package app.util;

import java.util.Random;

/**
 * One random source for the ids the SDK draws; callers that draw hold the class lock.
 */
public final class RandomIds {
    public static final Random random = new Random();

    private RandomIds() {
    }
}
