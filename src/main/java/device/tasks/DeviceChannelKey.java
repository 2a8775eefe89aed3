/*
 * Identifies a device route as a uuid and channel pair, with value equality so it can serve as a
 * map key and set element.
 */
package device.tasks;

import android.text.TextUtils;

public final class DeviceChannelKey {
    /**
     * The fields are public and mutable; changing them while the key is held in a map or set would
     * stop lookups from finding it.
     */
    public String uuid;
    public String channel;

    public DeviceChannelKey(String uuid, String channel) {
        if (TextUtils.isEmpty(uuid)) {
            throw new IllegalArgumentException("Input uuid is null");
        }

        if (TextUtils.isEmpty(channel)) {
            throw new IllegalArgumentException("Input channel is null");
        }

        this.uuid = uuid;
        this.channel = channel;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equals = false;

        if (other instanceof DeviceChannelKey) {
            DeviceChannelKey item = (DeviceChannelKey) other;
            equals = (this.uuid.equals(item.uuid) && this.channel.equals(item.channel));
        }

        return equals;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.uuid.hashCode() * 97);

        hashCode += (this.channel.hashCode());
        return hashCode;
    }
}
