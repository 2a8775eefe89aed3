/*
 * Decodes each incoming call by hand with the Thrift protocol reader: it walks the argument
 * struct, takes field 2 as a list of structs whose field 1 holds a Device, and skips everything
 * else. Only servicesUpdated calls reach updates, which the test thread polls. hangUp lets the
 * test make the server drop the connection once.
 */
package runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.devicedb.Device;
import app.server.worker.AbstractDescribable;
import codecutil.ProtocolUtil;
import rpc.Processor;
import wire.ListHeader;
import wire.TField;
import wire.TMessage;

/**
 * A subscriber of the endpoint discovery service, for tests: a callback hosted by a WpServer that
 * keeps, for each servicesUpdated call, the uuids of the devices it lists.
 */
public final class EndpointSubscriber extends AbstractDescribable {
    public final BlockingQueue<List<String>> updates = new LinkedBlockingQueue<List<String>>();
    /** When set, the connection is closed after the next call. */
    public volatile boolean hangUp;

    @Override
    public Processor getProcessor() {
        return (in, out) -> {
            TMessage call = in.readMessageBegin();
            List<String> uuids = new ArrayList<String>();
            in.readStructBegin();
            // In Thrift's type codes, 0 is STOP, which ends a struct, 12 is a struct and 15 a
            // list.
            for (TField field = in.readFieldBegin(); field.type != 0; field = in.readFieldBegin()) {
                if (field.id == 2 && field.type == 15) {
                    ListHeader endpoints = in.readListBegin();
                    for (int i = 0; i < endpoints.size; i++) {
                        in.readStructBegin();
                        for (TField part = in.readFieldBegin(); part.type != 0; part = in.readFieldBegin()) {
                            if (part.id == 1 && part.type == 12) {
                                Device device = new Device();
                                device.read(in);
                                uuids.add(device.uuid);
                            } else {
                                // Unwanted fields are skipped whole so the reader stays at the
                                // next field header.
                                ProtocolUtil.skip(in, part.type);
                            }
                            in.readFieldEnd();
                        }
                        in.readStructEnd();
                    }
                    in.readListEnd();
                } else {
                    ProtocolUtil.skip(in, field.type);
                }
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
            if ("servicesUpdated".equals(call.name)) {
                updates.add(uuids);
            }
            // Returning false drops the connection after this call; clearing the flag limits that
            // to a single call.
            boolean keep = !hangUp;
            hangUp = false;
            return keep;
        };
    }

    @Override
    public Object getSession() {
        return this;
    }
}
