/*
 * Checks the binary serialisation of device records by writing into an in-memory byte stream and
 * reading the same bytes back. writer and reader share the written buffer, and reader snapshots it
 * when created, so it must be made after all writing is done. One test compares a DeviceServices
 * round trip. The other writes a DeviceCallback and a trailing string, reads them as a
 * ServiceDescription, and checks that the unmatched fields are skipped so the trailing string
 * still lines up.
 */
package app.devicedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

import protocol.AbstractTransport;
import protocol.BinaryProtocol;

public class DeviceRecordTest {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();

    private BinaryProtocol writer() {
        // An empty anonymous subclass that gets only the output stream the protocol writes to.
        AbstractTransport transport = new AbstractTransport() {
        };
        transport.outputStream = written;
        return new BinaryProtocol(transport);
    }

    private BinaryProtocol reader() {
        AbstractTransport transport = new AbstractTransport() {
        };
        // toByteArray copies what was written so far, so anything written after this call is not
        // seen.
        transport.inputStream = new ByteArrayInputStream(written.toByteArray());
        return new BinaryProtocol(transport);
    }

    /**
     * Fills nested structs, a map and two routes so each kind of value is exercised; the udp route
     * leaves its ports unset.
     */
    private static Device device() {
        Device device = new Device();
        device.uuid = "uuid-1";
        device.friendlyName = "Living room";
        device.setDeviceType(3);
        device.exInfo = new ExtendedInfo();
        device.exInfo.manufacturer = "Maker";
        device.exInfo.model = "M1";
        device.exInfo.capabilities = new Dictionary();
        device.exInfo.capabilities.version = 2;
        device.exInfo.capabilities.entries = new HashMap();
        device.exInfo.capabilities.entries.put("cast", "yes");
        Route inet = new Route();
        inet.ipv4 = "127.0.0.1";
        inet.setPort(4000);
        inet.setSecurePort(4001);
        device.putRoute(inet, "inet");
        Route udp = new Route();
        udp.ipv4 = "127.0.0.1";
        device.putRoute(udp, "udp");
        return device;
    }

    private static ServiceDescription service(String id, int security) {
        ServiceDescription description = new ServiceDescription();
        description.name = id;
        description.securityLevel = security;
        description.isSet[0] = true;
        return description;
    }

    @Test
    public void deviceServicesRoundTripThroughTheBinaryProtocol() throws Exception {
        ArrayList services = new ArrayList();
        services.add(service("amzn.reg", 3));
        services.add(service("player", 1));
        DeviceServices sent = new DeviceServices(device(), services);

        sent.write(writer());
        DeviceServices received = new DeviceServices();
        received.read(reader());

        assertEquals(sent, received);
        // Beyond whole-record equality, a nested port and a map entry are read back to show they
        // came through.
        assertEquals(4001, ((Route) received.device.routes.get("inet")).securePort);
        assertEquals("yes", received.device.exInfo.capabilities.entries.get("cast"));
    }

    @Test
    public void fieldsOfUnknownIdOrTypeAreSkippedWhole() throws Exception {
        DeviceCallback callback = new DeviceCallback();
        callback.device = device();
        callback.description = service("player", 1);
        BinaryProtocol out = writer();
        callback.write(out);
        // Marker written after the record, used to check that reading stops exactly at the
        // record's end.
        out.writeString("next");

        // Both fields are structs where ServiceDescription expects a string and an i32.
        BinaryProtocol in = reader();
        ServiceDescription read = new ServiceDescription();
        // Each unmatched field has to be skipped entirely, nested contents included, for the
        // stream to land on the marker.
        read.read(in);

        // No field matched, so name keeps its default of null.
        assertNull(read.name);
        assertEquals("next", in.readString());
    }
}
