/*
 * Accepts in-process connections for one service ID. listen marks the server open and registers it
 * in the shared registry under serviceId. Client transports push their peer ends into a bounded
 * queue through offerConnection, and acceptImpl takes them off one at a time, applies the server's
 * timeout and opens them. close unregisters the server, clears the flag and enqueues a sentinel so
 * that a thread blocked in acceptImpl wakes and returns null.
 */
package app.transport;

import wire.ServerTransport;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import wire.ProtocolWriteException;
import wire.Transport;

public final class MemoryServerTransport extends ServerTransport {
    /**
     * A sentinel compared by identity; acceptImpl checks for it before calling open, so it is
     * never opened.
     */
    public static final MemoryTransport POISON_PILL = new MemoryTransport(null, "poison", 0, false);
    public final MemoryServerRegistry registry;
    public final String serviceId;
    public final int timeoutMillis;
    /**
     * A capacity of 200 bounds how many unaccepted connections can wait. Beyond that,
     * offerConnection waits up to one second and then fails.
     */
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue(200);
    public volatile boolean open = false;

    @Override // ServerTransport
    public final Transport acceptImpl() throws ProtocolWriteException {
        if (!this.open) {
            throw new ProtocolWriteException(6, "Can't accept while TWpMemoryServerTransport closed! ");
        }
        try {
            // take blocks until a connection or the close sentinel arrives.
            MemoryTransport memoryTransport = (MemoryTransport) this.queue.take();
            // Checking open as well covers a real connection queued before close: it is dropped
            // rather than returned.
            if (this.open && memoryTransport != POISON_PILL) {
                // The server's timeout replaces the one the client gave its peer.
                memoryTransport.timeoutMillis = this.timeoutMillis;
                // The peer was built with connectOnOpen false, so open here only sets its flag and
                // does not pair again.
                memoryTransport.open();
                return memoryTransport;
            }
            // Discards whatever is still queued after close, including connections offered late.
            this.queue.clear();
            return null;
        } catch (InterruptedException e) {
            Logger2.info("TWpMemoryServerTransport", "Server socket interrupted", null);
            return null;
        }
    }

    @Override // ServerTransport
    public final void close() {
        if (this.open) {
            Logger2.debug("TWpMemoryServerTransport", "Closing server transport " + this.serviceId, null);
            MemoryServerRegistry registry = this.registry;
            // Uses the same lock that MemoryTransport.open holds while it looks up a server and
            // offers a connection to it.
            synchronized (registry) {
                String serviceId = this.serviceId;
                if (serviceId != null) {
                    registry.servers.remove(serviceId);
                }
            }
            this.open = false;
            // offer never blocks. If the queue is full the sentinel is not added, but a pending
            // take then finds an item and still sees open as false.
            this.queue.offer(POISON_PILL);
        }
    }

    @Override // ServerTransport
    public final void interrupt() {
        close();
    }

    @Override // ServerTransport
    public final void listen() {
        // The flag is set before registration, so a client that finds this server in the registry
        // can enqueue at once.
        this.open = true;
        MemoryServerRegistry registry = this.registry;
        synchronized (registry) {
            String serviceId = this.serviceId;
            if (serviceId != null) {
                registry.servers.put(serviceId, this);
            }
        }
    }

    public MemoryServerTransport(MemoryServerRegistry registry, String serviceId, int timeoutMillis) {
        this.registry = registry;
        this.serviceId = serviceId;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * MemoryTransport.open calls this while holding the registry lock, so the wait of up to one
     * second for queue space also holds that lock.
     */
    public final void offerConnection(MemoryTransport memoryTransport) throws ProtocolWriteException {
        if (this.open) {
            try {
                if (!this.queue.offer(memoryTransport, 1000L, TimeUnit.MILLISECONDS)) {
                    throw new ProtocolWriteException("Connection failed. Server transport is busy.");
                }
            } catch (InterruptedException e) {
                throw new ProtocolWriteException("Interrupted when making connection");
            } catch (NullPointerException e) {
                throw new ProtocolWriteException("Transport is null");
            }
        } else {
            throw new ProtocolWriteException(1, "Server socket is not running");
        }
    }
}
