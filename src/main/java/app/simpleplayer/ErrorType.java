/*
 * Error kinds with wire values 0 to 2; findByValue scans them and maps any other number, such as
 * 9, to UNKNOWN rather than null.
 */
package app.simpleplayer;

/**
 * Why a player refused a call; value is its wire form.
 */
public enum ErrorType {
    UNKNOWN(0),
    INVALID_ARGUMENT(1),
    INVALID_STATE(2);

    public final int value;

    ErrorType(int value) {
        this.value = value;
    }

    public static ErrorType findByValue(int value) {
        for (ErrorType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
