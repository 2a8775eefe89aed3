/*
 * Repeat modes with wire values 0 to 3; findByValue returns null for any other number, such as 4,
 * so callers must handle null.
 */
package app.simpleplayer;

/**
 * How a player repeats: all items, one item, none, or its own default; value is its wire form.
 */
public enum PlaybackOrder {
    ALL(0),
    ONE(1),
    NONE(2),
    DEFAULT(3);

    public final int value;

    PlaybackOrder(int value) {
        this.value = value;
    }

    public static PlaybackOrder findByValue(int value) {
        for (PlaybackOrder order : values()) {
            if (order.value == value) {
                return order;
            }
        }
        return null;
    }
}
