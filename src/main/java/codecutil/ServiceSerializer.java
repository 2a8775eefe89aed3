/*
 * Serializes a list of service descriptions into a byte array. An in-memory transport backs a
 * BinaryProtocol, and the list header, each description's own write and the list end go to it in
 * that order.
 */
package codecutil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.devicedb.ServiceDescription;
import protocol.AbstractTransport;
import protocol.BinaryProtocol;
import rpc.ProtocolException;
import wire.ListHeader;

/**
 * Writes a list of service descriptions in the binary protocol: a list of structs.
 */
public final class ServiceSerializer {
    private ServiceSerializer() {
    }

    public static byte[] serialize(List<ServiceDescription> services) throws ProtocolException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The transport is an empty subclass whose output stream is pointed at the buffer, so
        // everything the protocol writes lands in bytes.
        AbstractTransport transport = new AbstractTransport() {
        };
        transport.outputStream = bytes;
        BinaryProtocol protocol = new BinaryProtocol(transport);
        protocol.writeListBegin(new ListHeader((byte) 12, services.size()));
        for (ServiceDescription service : services) {
            service.write(protocol);
        }
        protocol.writeListEnd();
        return bytes.toByteArray();
    }
}
