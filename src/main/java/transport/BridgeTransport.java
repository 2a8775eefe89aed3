/*
 * Wraps a transport with a one-time handshake that carries an optional Device. The client writes a
 * flag byte, followed by the Device when it has one. The server reads that flag as a bool and,
 * when set, reads a Device into its device field. After the first success, the clientOpened and
 * serverOpened flags make repeated open calls return at once. Protocol read or write failures are
 * logged and rethrown as ProtocolWriteException.
 */
package transport;

import java.io.IOException;

import app.devicedb.Device;
import logging.Logger2;
import protocol.BinaryProtocol;
import rpc.ProtocolException;
import wire.ProtocolWriteException;
import wire.Transport;

public final class BridgeTransport extends DelegatingStream {
    public boolean clientOpened;
    public Device device;
    public final boolean isServer;
    public boolean serverOpened;

    public BridgeTransport(Transport delegate, Device device, boolean isServer) {
        super(delegate);
        this.device = device;
        this.isServer = isServer;
    }

    @Override
    public final void open() throws IOException, ProtocolWriteException {
        byte hasDevice = 0;
        // Only a client opens the delegate itself; a server-side delegate arrives already
        // connected, as from an accept.
        if(!this.delegate.isOpen() && !this.isServer) {
            this.delegate.open();
        }

        if(this.isServer) {
            if(this.serverOpened) {
                return;
            }

            try {
                BinaryProtocol protocol = new BinaryProtocol(this.delegate);
                if(protocol.readBool()) {
                    this.device = new Device();
                    this.device.read(protocol);
                }

                // This flag is set only after the Device read completes, so a failed read leaves
                // serverOpened false.
                this.serverOpened = true;
            }
            catch(ProtocolException e) {
                Logger2.error("TBridgeTransport", "Open Server Error:", e);
                throw new ProtocolWriteException("Bad read of Device", e);
            }
        }
        else {
            if(this.clientOpened) {
                return;
            }

            try {
                BinaryProtocol protocol = new BinaryProtocol(this.delegate);
                if(this.device != null) {
                    hasDevice = 1;
                }

                // Writes 1 when a Device follows and 0 otherwise; the server side reads this flag
                // with readBool.
                protocol.writeByte(hasDevice);
                Device device = this.device;
                if(device != null) {
                    device.write(protocol);
                }

                this.clientOpened = true;
            }
            catch(ProtocolException e) {
                Logger2.error("TBridgeTransport", "Open Client Error:", e);
                throw new ProtocolWriteException("Bad write of Device", e);
            }
        }
    }
}
