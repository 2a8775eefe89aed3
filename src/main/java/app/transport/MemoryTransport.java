/*
 * One end of an in-process byte channel built from piped streams; each instance owns a
 * PipedOutputStream from construction. On a client end, open creates a peer, connects each side's
 * input to the other's output, and hands the peer to the server registered under the same
 * serviceId, which opens it on accept. Reads and writes go through a two-thread executor so that
 * timeoutMillis bounds each call. Errors carry code 1 when the transport is not open, 3 on
 * timeout, 4 for other runtime failures, and 0 for interrupts, task failures and pairing errors.
 */
package app.transport;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import logging.Logger2;

import protocol.AbstractTransport;
import wire.ProtocolWriteException;

public final class MemoryTransport extends AbstractTransport {
    public final ExecutorService executor;
    public final MemoryServerRegistry registry;
    public final String serviceId;
    /**
     * Not final because the server overwrites it with its own timeout on accept.
     */
    public int timeoutMillis;
    /**
     * True for client ends made by createStream. Peers are built with false, so their open only
     * sets the flag.
     */
    public boolean connectOnOpen = true;
    /**
     * Volatile, so a close on one thread is seen by readers and writers on other threads.
     */
    public volatile boolean open = false;

    @Override // protocol.AbstractTransport
    public final boolean isOpen() {
        return this.open;
    }

    @Override // protocol.AbstractTransport
    public final void close() {
        if (!this.open) {
            return;
        }
        try {
            // A failed flush is only logged, so the streams and executor are still released.
            flush();
        } catch (ProtocolWriteException e) {
            Logger2.debug("TWpMemoryTransport", "Error when flushing", null);
        }
        super.close();
        this.open = false;
        this.executor.shutdown();
    }

    // Creates a peer whose streams are piped to this transport's and hands it to the registered server.
    @Override // protocol.AbstractTransport
    public final void open() throws ProtocolWriteException {
        if (!this.open) {
            if (this.connectOnOpen) {
                MemoryServerRegistry registry = this.registry;
                String serviceId = this.serviceId;
                // The peer copies registry, serviceId and timeout; its input stream is connected
                // on the next line.
                MemoryTransport memoryTransport = new MemoryTransport(registry, serviceId, this.timeoutMillis, false);
                try {
                    // Each PipedInputStream constructor connects to the given output, so bytes
                    // written by one end are read by the other. Connecting throws IOException if
                    // that output is already connected.
                    memoryTransport.inputStream = new PipedInputStream((PipedOutputStream) this.outputStream);
                    this.inputStream = new PipedInputStream((PipedOutputStream) memoryTransport.outputStream);
                    synchronized (registry) {
                        if (serviceId != null) {
                            if (serviceId.equals(memoryTransport.serviceId)) {
                                // offerConnection can throw on its own (server closed, queue still
                                // full after one second, or an interrupt). The exception
                                // propagates and leaves this end unopened.
                                if (registry.servers.containsKey(serviceId)) {
                                    ((MemoryServerTransport) registry.servers.get(serviceId)).offerConnection(memoryTransport);
                                } else {
                                    throw new ProtocolWriteException(1, "Server socket is not running");
                                }
                            } else {
                                throw new ProtocolWriteException(0, "Service ID's don't match when adding incoming connection");
                            }
                        } else {
                            throw new ProtocolWriteException(0, "Invalid input when adding incoming connection");
                        }
                    }
                } catch (IOException e) {
                    throw new ProtocolWriteException(0, "Error paring transport streams", e);
                }
            }
            // Marked open only once paired, so a failed pairing leaves the transport closed.
            this.open = true;
        }
    }

    @Override // protocol.AbstractTransport
    public final int read(byte[] buffer, int offset, int length) throws ProtocolWriteException {
        if (this.open) {
            Future result = null;
            try {
                // Going through the executor turns a stalled pipe into error code 3 after
                // timeoutMillis instead of blocking. On timeout the submitted task is cancelled, so
                // it takes no bytes meant for a later read.
                result = this.executor.submit(new MemoryIoTask(this, buffer, offset, length, 0));
                // The value is the count from PipedInputStream.read, or -1 at end of stream.
                return ((Integer) result.get(this.timeoutMillis, TimeUnit.MILLISECONDS)).intValue();
            } catch (InterruptedException e) {
                throw new ProtocolWriteException(0, "Interrupted when reading", e);
            } catch (ExecutionException e) {
                throw new ProtocolWriteException(0, "Execution exception when reading", e);
            } catch (TimeoutException e) {
                // result is non-null here, because only get throws TimeoutException.
                result.cancel(true);
                throw new ProtocolWriteException(3, "Timed out when reading", e);
            } catch (Exception e) {
                // Catches the remaining runtime failures, such as a rejected submission or a
                // cancelled task.
                throw new ProtocolWriteException(4, "Exception when reading", e);
            }
        } else {
            throw new ProtocolWriteException(1, "Transport is not open");
        }
    }

    @Override // protocol.AbstractTransport
    public final void write(byte[] buffer, int offset, int length) throws ProtocolWriteException {
        if (this.open) {
            try {
                // A PipedOutputStream write waits while the pipe buffer is full, so a peer that
                // stops reading shows up here as a timeout with code 3.
                this.executor.submit(new MemoryIoTask(this, buffer, offset, length, 1)).get(this.timeoutMillis, TimeUnit.MILLISECONDS);
                return;
            } catch (InterruptedException e) {
                throw new ProtocolWriteException(0, "Interrupted when writing", e);
            } catch (ExecutionException e) {
                throw new ProtocolWriteException(0, "Execution exception when writing", e);
            } catch (TimeoutException e) {
                throw new ProtocolWriteException(3, "Timed out when writing", e);
            } catch (Exception e) {
                throw new ProtocolWriteException(4, "Exception when writing", e);
            }
        } else {
            throw new ProtocolWriteException(1, "Transport is not open");
        }
    }

    public MemoryTransport(MemoryServerRegistry registry, String serviceId, int timeoutMillis, boolean connectOnOpen) {
        this.registry = registry;
        this.outputStream = new PipedOutputStream();
        this.timeoutMillis = timeoutMillis;
        this.serviceId = serviceId;
        this.connectOnOpen = connectOnOpen;
        // Two threads let a read and a write on the same end be in flight at once.
        this.executor = Executors.newFixedThreadPool(2);
    }
}
