/*
 * Immutable value holding the four strings that identify one client connection. ConnectionWorker
 * adds one on start and later removes a freshly built, equal copy on exit, so equality is field by
 * field and null-aware.
 */
package app.server.worker;

/**
 * Connection information of a single client connection.
 */
public final class ConnectionInfo {
    public final String uuid;
    public final String serviceId;
    public final String connectionId;
    public final String channel;

    public ConnectionInfo(String uuid, String serviceId, String connectionId, String channel) {
        this.uuid = uuid;
        this.serviceId = serviceId;
        this.connectionId = connectionId;
        this.channel = channel;
    }

    /**
     * Null-safe string equality. Two nulls, or the same reference, are equal; exactly one null is
     * not; otherwise String.equals decides.
     */
    public static boolean equalStrings(String str1, String str2) {
        if (str1 == str2) {
            return true;
        } else if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(other instanceof ConnectionInfo)) {
            return false;
        }
        ConnectionInfo otherConnectionInfo = (ConnectionInfo) other;
        // All four fields must match; a difference in channel alone makes two records unequal.
        if (!equalStrings(this.uuid, otherConnectionInfo.uuid)) {
            return false;
        }
        if (!equalStrings(this.serviceId, otherConnectionInfo.serviceId)) {
            return false;
        }
        if (!equalStrings(this.connectionId, otherConnectionInfo.connectionId)) {
            return false;
        }
        if (!equalStrings(this.channel, otherConnectionInfo.channel)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        String transaction = connectionId;
        String requestId = channel;
        return String.format(
                "ConnectionInfo: | UUID: %s | Service Id: %s | Connection Id: %s | Channel %s |", uuid, serviceId,
                transaction, requestId);
    }
}
