package app.devicedb;

import java.io.Serializable;

import hashing.HashBuilder;
import wire.TField;

/**
 * How a device is reached on one channel: up to four addresses (destination and gateway are the
 * primary and secondary host) and two optional ports, metric (plain) and priority (secure), whose
 * presence setFields keeps. Device reads and writes it inline with these descriptors.
 */
public final class Route implements Serializable {
    public static final TField destinationDesc = new TField((byte) 11, (short) 1);
    public static final TField gatewayDesc = new TField((byte) 11, (short) 2);
    public static final TField interfaceNameDesc = new TField((byte) 11, (short) 3);
    public static final TField maskDesc = new TField((byte) 11, (short) 4);
    public static final TField metricDesc = new TField((byte) 8, (short) 5);
    public static final TField priorityDesc = new TField((byte) 8, (short) 6);

    public String destination;
    public String gateway;
    public String interfaceName;
    public String mask;
    public int metric;
    public int priority;
    // [0]: metric set, [1]: priority set
    public final boolean[] setFields = new boolean[2];

    public Route() {
    }

    public Route(Route other) {
        System.arraycopy(other.setFields, 0, this.setFields, 0, other.setFields.length);
        this.destination = other.destination;
        this.gateway = other.gateway;
        this.interfaceName = other.interfaceName;
        this.mask = other.mask;
        this.metric = other.metric;
        this.priority = other.priority;
    }

    // Nothing to reset: a new Route has no fields set (HostUtils calls it after the constructor).
    public final void init() {
    }

    // Field 1 holds the IPv4 address literal and field 2 the IPv6 one (HostUtils.parseHost).
    public final void setIpv4(String ipv4) {
        this.destination = ipv4;
    }

    public final void setIpv6(String ipv6) {
        this.gateway = ipv6;
    }

    public final void setPort(int port) {
        this.metric = port;
        this.setFields[0] = true;
    }

    public final void setSecurePort(int port) {
        this.priority = port;
        this.setFields[1] = true;
    }

    /**
     * Strings compare with null equal to null; a port counts only when set, and set on one side
     * only is a difference.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Route)) {
            return false;
        }
        Route that = (Route) obj;
        return same(this.destination, that.destination) && same(this.gateway, that.gateway)
                && same(this.interfaceName, that.interfaceName) && same(this.mask, that.mask)
                && this.setFields[0] == that.setFields[0] && (!this.setFields[0] || this.metric == that.metric)
                && this.setFields[1] == that.setFields[1] && (!this.setFields[1] || this.priority == that.priority);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public final int hashCode() {
        HashBuilder builder = new HashBuilder();
        builder.appendObject(this.destination).appendObject(this.gateway).appendObject(this.interfaceName)
                .appendObject(this.mask).appendBoolean(this.setFields[0]).appendBoolean(this.setFields[1]);
        if (this.setFields[0]) {
            builder.appendInt(this.metric);
        }
        if (this.setFields[1]) {
            builder.appendInt(this.priority);
        }
        return builder.hash;
    }

    @Override
    public final String toString() {
        return "Route(destination:" + this.destination + ", gateway:" + this.gateway + ", interfaceName:"
                + this.interfaceName + ", mask:" + this.mask
                + (this.setFields[0] ? ", metric:" + this.metric : "")
                + (this.setFields[1] ? ", priority:" + this.priority : "") + ")";
    }
}
