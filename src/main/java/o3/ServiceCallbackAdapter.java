package o3;

import java.io.IOException;

import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ApplicationException;
import rpc.ProtocolException;
import rpc.ConnectionFactory;
import wire.TMessage;
import wire.Transport;

/**
 * R8 name for a processor by kind; kind 14 serves the registrar (a RegistrarService, which is
 * app.devicedb.DeviceStore) to remote callers. Within the process the registrar is reached as an
 * object through the "cache" channel; no call of it is served on the wire yet, so every call is
 * answered with an unknown-method error.
 */
public final class ServiceCallbackAdapter implements ConnectionFactory {
    public final Object target;
    public final int kind;

    public ServiceCallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean process(Protocol in, Protocol out) throws IOException, ProtocolException {
        TMessage message = in.readMessageBegin();
        ProtocolUtil.skip(in, (byte) 12);
        in.readMessageEnd();
        ApplicationException error = new ApplicationException(1, "Invalid method name: '" + message.name + "'");
        out.writeMessageBegin(new TMessage((byte) 3, message.seqId, message.name));
        error.write(out);
        out.writeMessageEnd();
        ((Transport) out.transport).flush();
        return true;
    }
}
