/*
 * Flags reads getValue as bits, to test them or join them into a mask.
 */
package core;

/**
 * A constant with an int value, such as a flag bit.
 */
public interface HasValue {
    int getValue();
}
