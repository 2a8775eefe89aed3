/*
 * Two static checks and no instances. validateFactory throws only on a null factory and otherwise
 * returns. fail always throws, naming the factory in its message.
 */
package common;

/**
 * The checks that end the secure and direct-client paths, which need a channel factory this
 * platform does not have.
 */
public final class ChannelFactoryChecks {
    private ChannelFactoryChecks() {
    }

    public static void validateFactory(Object factory) {
        if (factory == null) {
            throw new NullPointerException("No channel factory");
        }
    }

    public static void fail(Object factory) {
        throw new UnsupportedOperationException("Channel factory " + factory + " cannot make this transport");
    }
}
