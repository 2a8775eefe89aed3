/*
 * Holds a channel's option map and derives a priority from its PRIORITY entry, so attributes can
 * be sorted by that priority.
 */
package transport;

import java.util.HashMap;

public final class ChannelAttributes implements Comparable {
    public final HashMap attributes;

    public ChannelAttributes() {
        super();
        this.attributes = new HashMap();
    }

    /**
     * Returns 10 when PRIORITY is missing or not an Integer; a String value such as "3" still
     * yields 10.
     */
    public final int getPriority() {
        if(this.attributes.containsKey(ChannelOption.PRIORITY)) {
            Object value = this.attributes.get(ChannelOption.PRIORITY);
            if(value instanceof Integer) {
                return ((Integer)value).intValue();
            }
        }

        return 10;
    }

    @Override
    public final int compareTo(Object o) {
        ChannelAttributes other = (ChannelAttributes)o;
        // Lower priority sorts first, matching CacheChannelProvider.compareTo.
        return this.getPriority() - other.getPriority();
    }
}
