package core;

/**
 * Marks a feature component that the channel registry can hold.
 */
public interface Factory {
}
