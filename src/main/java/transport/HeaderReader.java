/*
 * Reads the first line of an HTTP message into the shared buffer for HeaderProtocol. Mode 0
 * expects a request line and any other mode a response status line. Each branch checks the first
 * byte, copies bytes within length limits and returns the state from which readUntilBlankLine
 * finishes the block.
 */
package transport;

import java.io.ByteArrayOutputStream;

import net.ConnectionException;
import protocol.ProtocolViolationException;
import wire.ProtocolWriteException;
import wire.Transport;

public final class HeaderReader extends HeaderProtocol {
    public final int mode;

    public HeaderReader(Transport transport, int mode) {
        super(transport);
        this.mode = mode;
    }

    @Override
    public final int readStatusLine(ByteArrayOutputStream buffer) throws ProtocolViolationException, ProtocolWriteException {
        byte[] bytes = this.buffer;
        switch(this.mode) {
            // Mode 0 reads a request line, any other mode a response status line.
            case 0: {
                Transport transport = (Transport)this.transport;
                transport.readAll(bytes, 1);
                // 80 and 71 are ASCII P and G, the first letters of POST and GET; no other letters
                // of the method are checked.
                if(bytes[0] == 80 || bytes[0] == 71) {
                    buffer.write(bytes, 0, 1);
                    int spaces = 0;
                    int count = 0;
                    // Copies through the second space, past the method and URI. More than 264
                    // bytes after the first letter throws a 414 ConnectionException.
                    while(spaces != 2) {
                        transport.readAll(bytes, 1);
                        if(bytes[0] == 32) {
                            ++spaces;
                        }

                        buffer.write(bytes, 0, 1);
                        if(++count > 264) {
                            throw new ConnectionException(414, "URI too long when reading HTTP header");
                        }
                    }

                    // The next 8 bytes are taken unchecked as the version, e.g. HTTP/1.1.
                    // Returning 0 leaves the line's CR LF unread, so readUntilBlankLine starts in
                    // its text state.
                    transport.readAll(bytes, 8);
                    buffer.write(bytes, 0, 8);
                    return 0;
                }

                throw new HeaderProtocolException(bytes[0], "HTTP request must start with POST or GET");
            }
            default: {
                Transport transport = (Transport)this.transport;
                transport.readAll(bytes, 1);
                if(bytes[0] != 72) {
                    throw new HeaderProtocolException(bytes[0], "Response header must start with HTTP");
                }

                buffer.write(bytes, 0, 1);
                // Copies the 8 bytes after the H unchecked, then scans to the end of the status
                // line.
                transport.readAll(bytes, 8);
                buffer.write(bytes, 0, 8);
                int count = 0;
                int state = 0;
                // Allows up to 8191 more bytes. A CR then LF returns 2, telling readUntilBlankLine
                // the line's CR LF is already consumed. For example, after H and "TTP/1.1 ", the
                // bytes "200 OK" CR LF return 2.
                while(++count < 8192) {
                    transport.readAll(bytes, 1);
                    buffer.write(bytes, 0, 1);
                    switch(state) {
                        case 0: {
                            if(bytes[0] == 13) {
                                state = 1;
                            }
                            break;
                        }
                        case 1: {
                            if(bytes[0] == 10) {
                                return 2;
                            }

                            state = 0;
                            break;
                        }
                        default: {
                            throw new ProtocolViolationException("Unknown state reading header.", 0);
                        }
                    }
                }

                throw new ProtocolViolationException("Response header text too long", 0);
            }
        }
    }
}
