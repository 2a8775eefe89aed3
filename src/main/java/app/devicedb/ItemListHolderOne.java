/*
 * Decodes a struct made of one ServiceDescription (field 1, type 12) and a list of strings (field
 * 2, type 15) from a Protocol. read dispatches on field id and wire type and hands field 1 to
 * ServiceDescription.read. Anything unknown or mistyped is skipped until the type 0 end marker.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import rpc.ProtocolException;
import wire.ListHeader;
import wire.TField;

public final class ItemListHolderOne implements Serializable {
    public static final TField structDesc = new TField((byte) 12, (short) 1);
    public ServiceDescription item;

    public static final TField listDesc = new TField((byte) 15, (short) 2);
    public List tags;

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
                    } else if (type == 15) {
                        // The header's size drives the loop, so a size of 0 leaves tags as an
                        // empty list, not null. A repeated field 2 replaces the earlier list
                        // instead of adding to it.
                        ListHeader _list = iprot.readListBegin();
                        this.tags = new ArrayList();
                        for (int _i = 0; _i < _list.size; _i++) {
                            this.tags.add(iprot.readString());
                        }
                        iprot.readListEnd();
                    } else {
                        ProtocolUtil.skip(iprot, type);
                    }
                } else if (type == 12) {
                    ServiceDescription serviceDescription = new ServiceDescription();
                    // item is assigned before its contents are read, so if ServiceDescription.read
                    // throws, item already holds a partly filled object.
                    this.item = serviceDescription;
                    serviceDescription.read(iprot);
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
