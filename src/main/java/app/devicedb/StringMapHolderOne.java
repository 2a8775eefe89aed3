/*
 * Decodes a struct holding a string-to-string map (field 1, type 13) and a nested DeviceCallback
 * (field 2, type 12) from a Protocol. It declares no TField descriptors; read compares ids and
 * type codes directly and skips everything else until the type 0 end marker.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import rpc.ProtocolException;
import wire.MapHeader;
import wire.TField;

public final class StringMapHolderOne implements Serializable {
    public DeviceCallback nested;
    public HashMap properties;

    public final void read(Protocol iprot) throws IOException, ProtocolException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            byte type = schemeField.type;
            if (type != 0) {
                short id = schemeField.id;
                if (id != 1) {
                    if (id != 2) {
                        ProtocolUtil.skip(iprot, type);
                    } else if (type == 12) {
                        DeviceCallback deviceCallback = new DeviceCallback();
                        // nested is set before DeviceCallback.read runs, so a failed read leaves a
                        // partly filled object behind.
                        this.nested = deviceCallback;
                        deviceCallback.read(iprot);
                    } else {
                        ProtocolUtil.skip(iprot, type);
                    }
                } else if (type == 13) {
                    MapHeader _map = iprot.readMapBegin();
                    this.properties = new HashMap();
                    for (int _i = 0; _i < _map.size; _i++) {
                        // Java evaluates arguments left to right, so the key string is read before
                        // its value. A repeated key keeps the last value, and a later field 1
                        // replaces the whole map with a fresh HashMap.
                        this.properties.put(iprot.readString(), iprot.readString());
                    }
                    iprot.readMapEnd();
                } else {
                    ProtocolUtil.skip(iprot, type);
                }
            } else {
                iprot.readStructEnd();
                return;
            }
            iprot.readFieldEnd();
        }
    }

}
