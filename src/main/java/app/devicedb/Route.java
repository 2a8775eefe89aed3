/*
 * Strings in a Route are absent when null, but the ports are ints and cannot be null, so setFields
 * records whether each port is present. setPort and setSecurePort are the only methods that mark a
 * port present. A port written straight into the field stays unset, and equals, hashCode and
 * toString then ignore it. The copy constructor copies the presence flags along with the values.
 */
package app.devicedb;

import java.io.Serializable;

import hashing.HashBuilder;
import wire.TField;

/**
 * How a device is reached on one channel: up to four addresses (ipv4 and ipv6 are the primary and
 * secondary host) and two optional ports, port (plain) and securePort, whose presence setFields
 * keeps. Device reads and writes it inline with these descriptors.
 */
public final class Route implements Serializable {
    /**
     * Ids 1 to 4 are string fields and ids 5 and 6 are 32-bit ints; the readers and writers of
     * Device must keep to these ids.
     */
    public static final TField ipv4Desc = new TField((byte) 11, (short) 1);
    public static final TField ipv6Desc = new TField((byte) 11, (short) 2);
    public static final TField interfaceNameDesc = new TField((byte) 11, (short) 3);
    public static final TField maskDesc = new TField((byte) 11, (short) 4);
    public static final TField portDesc = new TField((byte) 8, (short) 5);
    public static final TField securePortDesc = new TField((byte) 8, (short) 6);

    public String ipv4;
    public String ipv6;
    public String interfaceName;
    public String mask;
    /**
     * Meaningful only when setFields[0] is true; securePort likewise depends on setFields[1].
     */
    public int port;
    public int securePort;
    // [0]: port set, [1]: securePort set
    public final boolean[] setFields = new boolean[2];

    public Route() {
    }

    public Route(Route other) {
        // Copies the presence flags first and then the values; the strings are shared, since Java
        // strings cannot change.
        System.arraycopy(other.setFields, 0, this.setFields, 0, other.setFields.length);
        this.ipv4 = other.ipv4;
        this.ipv6 = other.ipv6;
        this.interfaceName = other.interfaceName;
        this.mask = other.mask;
        this.port = other.port;
        this.securePort = other.securePort;
    }

    // Nothing to reset: a new Route has no fields set (HostUtils calls it after the constructor).
    public final void init() {
    }

    // Field 1 holds the IPv4 address literal and field 2 the IPv6 one (HostUtils.parseHost).
    public final void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public final void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public final void setPort(int port) {
        this.port = port;
        // Calling setPort(0) still marks the port present, so port 0 is a different route from one
        // with no port.
        this.setFields[0] = true;
    }

    public final void setSecurePort(int port) {
        this.securePort = port;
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
        // For example, two routes with the same strings and no ports set are equal even if one has
        // port 80 written directly, because an unset port's value is never compared.
        return same(this.ipv4, that.ipv4) && same(this.ipv6, that.ipv6)
                && same(this.interfaceName, that.interfaceName) && same(this.mask, that.mask)
                && this.setFields[0] == that.setFields[0] && (!this.setFields[0] || this.port == that.port)
                && this.setFields[1] == that.setFields[1] && (!this.setFields[1] || this.securePort == that.securePort);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public final int hashCode() {
        HashBuilder builder = new HashBuilder();
        // Follows equals: both presence flags are always hashed, but a port value only when it is
        // set, so equal routes always hash alike.
        builder.appendObject(this.ipv4).appendObject(this.ipv6).appendObject(this.interfaceName)
                .appendObject(this.mask).appendBoolean(this.setFields[0]).appendBoolean(this.setFields[1]);
        if (this.setFields[0]) {
            builder.appendInt(this.port);
        }
        if (this.setFields[1]) {
            builder.appendInt(this.securePort);
        }
        return builder.hash;
    }

    @Override
    public final String toString() {
        // With only the port set at 8080, this prints Route(ipv4:null, ipv6:null,
        // interfaceName:null, mask:null, port:8080).
        return "Route(ipv4:" + this.ipv4 + ", ipv6:" + this.ipv6 + ", interfaceName:"
                + this.interfaceName + ", mask:" + this.mask
                + (this.setFields[0] ? ", port:" + this.port : "")
                + (this.setFields[1] ? ", securePort:" + this.securePort : "") + ")";
    }
}
