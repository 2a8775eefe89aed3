/*
 * Builds a ClientFactory that turns any service interface into a dynamic proxy. Each call to the
 * proxy is encoded with CallCodec.call against the given table of calls and sent over the protocol
 * the factory is given. Every client the factory makes has its own sequence counter.
 */
package codecutil;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import rpc.ClientFactory;

/**
 * Client of a service whose calls a table lists (as its processor serves them): each call of the
 * service's interface is sent on the connection with CallCodec.call and returns its reply.
 */
public final class WireClient {
    private WireClient() {
    }

    public static ClientFactory of(Class<?> service, String[] calls) {
        // A new counter is made for each protocol, so separate clients number their calls
        // independently, starting at 1.
        return protocol -> {
            AtomicInteger seqId = new AtomicInteger();
            // The protocol is passed as both of CallCodec.call's first two arguments. A method
            // with no parameters gets null args from the proxy, so that case is changed to an
            // empty array.
            return Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service},
                    (proxy, method, args) -> CallCodec.call(protocol, protocol, seqId.incrementAndGet(), calls,
                            method.getName(), args == null ? new Object[0] : args));
        };
    }
}
