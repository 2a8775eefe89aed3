package transport;

import com.bumptech.glide.f_2;

import wire.ProtocolWriteException;

/**
 * Forwards g, n and o to wrapped. The final overrides keep subclasses from changing that
 * forwarding.
 */
public abstract class WrappingChannel extends f_2 {
    public final f_2 wrapped;

    public WrappingChannel(f_2 wrapped) {
        super();
        this.wrapped = wrapped;
    }

    @Override
    public final void g() {
        this.wrapped.g();
    }

    @Override
    public final void n() {
        this.wrapped.n();
    }

    @Override
    public final void o() throws ProtocolWriteException {
        this.wrapped.o();
    }
}
