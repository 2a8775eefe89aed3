/*
 * Stateless. A mask is the OR of the values, and 0 for an empty array: values 1 and 4 give 5, and
 * isSet(5, the flag worth 4) is true.
 */
package core;

/**
 * Flag helpers: isSet tests one flag bit, mask joins flags into a mask.
 */
public final class Flags {
    private Flags() {
    }

    public static boolean isSet(int flags, HasValue flag) {
        return (flags & flag.getValue()) != 0;
    }

    public static int mask(HasValue[] flags) {
        int mask = 0;
        for (HasValue flag : flags) {
            mask |= flag.getValue();
        }
        return mask;
    }
}
