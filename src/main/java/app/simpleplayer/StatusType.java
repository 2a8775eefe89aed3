/*
 * Player activities with wire values 0 to 6; findByValue returns null for any other number, such
 * as 7, rather than a default.
 */
package app.simpleplayer;

/**
 * What a player is doing; value is its wire form.
 */
public enum StatusType {
    IDLE(0),
    PLAYING(1),
    PAUSED(2),
    BUFFERING(3),
    SEEKING(4),
    ENDED(5),
    ERROR(6);

    public final int value;

    StatusType(int value) {
        this.value = value;
    }

    public static StatusType findByValue(int value) {
        for (StatusType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
