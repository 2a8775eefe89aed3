package transport;

/**
 * Comparable so that channels can be ordered; CacheChannelProvider orders by attribute priority.
 */
public interface Channel extends Comparable {
    ChannelAttributes getAttributes();

    String getName();

    boolean isAvailable();

    void start();

    void stop();
}
