/*
 * Holds one mDNS service record built by parse, which splits a colon-separated service name into
 * service id, uuid, hash and a numeric sequence. The identifying fields are final. The completed
 * and state fields can change; the listener reads completed while holding the record's monitor,
 * and toString is synchronized to match.
 */
package app.jmdns;

import java.util.Random;

import logging.Logger2;

import app.util.RandomIds;
import android.text.TextUtils;

public final class AvahiMdnsRecord {

    public final String serviceId;
    public final String uuid;
    public final String hash;
    public final int sequence;
    public final String serviceName;
    public boolean completed;
    /**
     * Starts at 1. A record created while a resolve event is handled is set to 3 before it is
     * stored in the table.
     */
    public int state = 1;

    public AvahiMdnsRecord(int sequence, String serviceId, String uuid, String hash, String serviceName) {
        this.serviceId = serviceId;
        this.uuid = uuid;
        this.hash = hash;
        this.sequence = sequence;
        this.serviceName = serviceName;
    }

    /**
     * Parses a service name of the form {@code sid:uuid:hash:version}; returns null if it does not match.
     */
    public static AvahiMdnsRecord parse(String name) {
        // A null or empty name throws IllegalArgumentException instead of returning null.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(android.support.v4.media.e_2.A("Invalid avahi service name=", name));
        }
        // split drops trailing empty parts, so "a:b:c:" gives three parts and fails the length
        // check.
        String[] split = name.split(":");
        if (split != null && split.length == 4) {
            String versionStr = split[3];
            int version;
            try {
                version = Integer.parseInt(versionStr);
            } catch (NumberFormatException e) {
                Logger2.error("AndroidMdnsRecord", "Fail to parse version str=" + versionStr, null);
                // An unparsable version becomes -1, which the range check below rejects, so
                // "a:b:c:x" yields null after logging.
                version = -1;
            }
            String sid = split[0];
            String uuid = split[1];
            String hash = split[2];
            if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(hash)) {
                return null;
            }
            Random random = RandomIds.random;
            boolean valid;
            // Only sequences 0 through 999999 are accepted: "a:b:c:42" gives sequence 42, while
            // "a:b:c:1000000" gives null.
            if (version < 1000000) {
                valid = version >= 0;
            } else {
                valid = false;
            }
            if (valid) {
                return new AvahiMdnsRecord(version, sid, uuid, hash, name);
            }
        }
        return null;
    }

    @Override
    public final synchronized String toString() {
        return "avahi service name=" + this.serviceName + " sid=" + this.serviceId + " uuid=" + this.uuid + " hash=" + this.hash + " sequence=" + this.sequence + " completed=" + this.completed;
    }
}
