package app.simpleplayer;

/**
 * A seek position counted from the start (ABSOLUTE) or from the current position (RELATIVE);
 * value is its wire form.
 */
public enum SeekMode {
    ABSOLUTE(0),
    RELATIVE(1);

    public final int value;

    SeekMode(int value) {
        this.value = value;
    }
}
