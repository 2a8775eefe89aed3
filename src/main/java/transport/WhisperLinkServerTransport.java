/*
 * Server channel that accepts from a wrapped channel and wraps each connection in an HttpTransport
 * under this channel's name and secure flag. The request is read during accept, so callers get a
 * transport whose request has already been read. When that read fails, the new transport is closed
 * and the error rethrown with the same type. Other accept failures close the wrapped channel and
 * surface as ProtocolWriteException.
 */
package transport;

import wire.ServerTransport;

import logging.Logger2;
import net.ConnectionException;
import wire.ProtocolWriteException;
import wire.Transport;

public final class WhisperLinkServerTransport extends WrappingChannel {
    public final String channelName;
    public final boolean secure;

    public WhisperLinkServerTransport(ServerTransport wrapped, String channelName, int port) {
        // Always builds a secure channel.
        this(wrapped, channelName, true);
    }

    public WhisperLinkServerTransport(ServerTransport wrapped, String channelName, boolean secure) {
        super(wrapped);
        this.channelName = channelName;
        this.secure = secure;
    }

    @Override
    public final Transport acceptImpl() {
        try {
            Logger2.debug("TWhisperLinkServerTransport", "WL Transport AcceptImpl chan=" + this.channelName, null);
            try {
                HttpTransport transport = new HttpTransport(this.wrapped.accept(), null, null, null, null, false, this.channelName, null, this.secure, null, 0, null, null, null);
                try {
                    transport.readRequest();
                    return transport;
                }
                catch(ConnectionException e) {
                    Logger2.error("TWhisperLinkServerTransport", "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
                    transport.close();
                    // Rebuilt with the same type code, so callers still see the original failure
                    // type.
                    throw new ConnectionException(e.type, e);
                }
                catch(ProtocolWriteException e) {
                    Logger2.error("TWhisperLinkServerTransport", "Fail to open TWhisperLinkTransport during TWhisperLinkServerTransport accept", e);
                    transport.close();
                    throw new ProtocolWriteException(e);
                }
            }
            catch(ConnectionException e) {
                throw e;
            }
            catch(ProtocolWriteException e) {
                throw e;
            }
            catch(Exception e) {
                Logger2.debug("TWhisperLinkServerTransport", "Problem accepting connection", e);
                try {
                    // Close errors are swallowed so the original failure is the one thrown.
                    this.wrapped.close();
                }
                catch(Exception ignored) {
                }

                throw new ProtocolWriteException(e);
            }
        }
        catch(Throwable thrown) {
            // acceptImpl declares no checked exceptions, so checked ones are rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
