package com.bumptech.glide;

import java.io.IOException;

import core.HasValue;
import wire.ProtocolWriteException;
import wire.Transport;

/**
 * A server transport (R8 name): o() listens, d() accepts one connection through the subclass's
 * e(), g() closes and n() interrupts a blocked accept. Also holds the flag helpers that R8 moved
 * here: h tests one flag bit, p joins flags into a mask.
 */
public abstract class f_2 {
    public abstract Transport e() throws IOException, ProtocolWriteException;

    public abstract void g();

    public abstract void o() throws ProtocolWriteException;

    public void n() {
    }

    /**
     * Accepts one connection. A subclass that gives none back, for example because it was closed
     * while waiting, is reported as an error.
     */
    public final Transport d() throws ProtocolWriteException {
        Transport transport;
        try {
            transport = e();
        } catch (IOException e) {
            throw new ProtocolWriteException(e);
        }
        if (transport == null) {
            throw new ProtocolWriteException("accept() returned no transport");
        }
        return transport;
    }

    public static boolean h(int flags, HasValue flag) {
        return (flags & flag.getValue()) != 0;
    }

    public static int p(HasValue[] flags) {
        int mask = 0;
        for (HasValue flag : flags) {
            mask |= flag.getValue();
        }
        return mask;
    }
}
