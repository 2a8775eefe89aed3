/*
 * Wraps a delegate transport and adds a one-time text header on each side before the payload. On
 * the client, open() writes the request, and the first read or readAll calls readResponse() and
 * throws unless the code is 200. On the server, readRequest() must run first to fill in the
 * service, caller and options, and the first write, or close, sends the status header. headersSent
 * and responseRead make each header go out, or be read, at most once; after that, reads and writes
 * pass straight to the delegate.
 */
package transport;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import net.ConnectionException;
import protocol.Protocol;
import rpc.ProtocolException;
import wire.ProtocolWriteException;
import wire.Transport;

/**
 * Opens a connection with an HTTP-style header exchange and then passes the RPC bytes through.
 * The client's open() sends "POST /<service id> HTTP/1.1" with headers naming the calling device,
 * the connection id, the protocol and the data channel; the server's readRequest() reads them.
 * The server answers "HTTP/1.1 <responseCode>" with its headers before its first write, or on
 * close; the client reads that answer before its first read and fails with the code when it is
 * not 200.
 */
public final class HttpTransport extends DelegatingStream {
    /**
     * Header names used in both directions; a header is sent only when its value is not null.
     */
    public static final String SOURCE_HEADER = "x-amzn-src-path";
    public static final String CONNECTION_ID_HEADER = "x-amzn-conn-id";
    public static final String PROTOCOL_HEADER = "x-amzn-prot";
    public static final String DATA_CHANNEL_HEADER = "x-amzn-data-chan";
    public static final String DIRECT_HEADER = "x-amzn-direct";
    public static final String SERVICES_HASH_HEADER = "x-amzn-svc-hash";
    public static final String SOURCE_ROUTE_HEADER = "x-amzn-src-route";
    public static final String ACCOUNT_HEADER = "x-amzn-acct";
    public static final String AVAILABLE_PROTOCOLS_HEADER = "x-amzn-avail-prots";

    /**
     * true on the side that opens the connection, false on the side that accepted it.
     */
    public final boolean client;
    public final String channel;
    public final boolean secure;
    public final Device localDevice;
    public final String sourceDetails;
    public final int destinationDetails;
    public final String remoteDevicePath;
    public final String accountHint;
    public final String devicePath;
    /**
     * The data channel that goes with this connection.
     */
    public String channelId;
    public ServiceDescription description;
    /**
     * The device at the other end: the destination on the client, the caller on the server.
     */
    public Device remoteDevice;
    public String connectionId;
    /**
     * Protocol the client asks for, and the one the server was asked for; null means "bp".
     */
    public String protocolToken;
    public String protocolName;
    /**
     * The client marks a connection as direct; the server learns it from the request.
     */
    public boolean marked;
    public boolean direct;
    public int loadBalancerTimeout = -1;
    /**
     * The protocol each side builds once over this transport.
     */
    public Protocol inputProtocol;
    public Protocol protocol;
    /**
     * A separate transport for the client's requests; null when requests go over this one.
     */
    public Transport outputTransport;
    /**
     * The server's answer: set by the server before its headers go out, read by the client.
     */
    public int responseCode;
    /**
     * Extra headers the server sends with its status; readRequest fills in the available-protocols
     * entry when it answers 501.
     */
    public HashMap<String, String> headers;
    /**
     * Headers of the server's answer as the client parsed them; null until readResponse runs.
     */
    public Map<String, String> responseHeaders;
    /**
     * Set by open() on the client and by flushHeaders() on the server; close() checks it so the
     * status is never sent twice.
     */
    public boolean headersSent;
    /**
     * Set once the answer header has been read, before its status line is parsed.
     */
    public boolean responseRead;

    public HttpTransport(Transport delegate, String channelId, ServiceDescription description, Device localDevice,
            Device remoteDevice, boolean client, String channel, String protocol, boolean secure, String sourceDetails,
            int destinationDetails, String remoteDevicePath, String accountHint, String devicePath) {
        super(delegate);
        this.channelId = channelId;
        this.description = description;
        this.localDevice = localDevice;
        this.remoteDevice = remoteDevice;
        this.client = client;
        this.channel = channel;
        this.protocolToken = protocol;
        this.secure = secure;
        this.sourceDetails = sourceDetails;
        this.destinationDetails = destinationDetails;
        this.remoteDevicePath = remoteDevicePath;
        this.accountHint = accountHint;
        this.devicePath = devicePath;
        // The server starts at 200, so a write with no earlier failure answers OK. The client
        // holds -1 until readResponse sets the real code.
        this.responseCode = client ? -1 : 200;
    }

    public static ConnectionException exceptionForResponse(int responseCode) {
        return new ConnectionException(responseCode, "Connection refused with response code " + responseCode);
    }

    /**
     * Client side: opens the underlying transport and sends the request header.
     */
    @Override
    public final void open() throws ProtocolWriteException {
        try {
            // An IOException from opening the delegate is rethrown as a ProtocolWriteException
            // built with 1, and no request is sent.
            if (!this.delegate.isOpen()) {
                this.delegate.open();
            }
        } catch (java.io.IOException e) {
            throw new ProtocolWriteException(1, "Cannot open transport", e);
        }
        // A connection id set beforehand, or by an earlier open, is kept; otherwise a random UUID
        // is generated.
        if (this.connectionId == null) {
            this.connectionId = UUID.randomUUID().toString();
        }
        StringBuilder request = new StringBuilder("POST /");
        // Example: service "abc" gives "POST /abc HTTP/1.1", and a null description gives "POST /
        // HTTP/1.1".
        request.append(this.description == null ? "" : this.description.name).append(" HTTP/1.1\r\n");
        // An explicit devicePath takes precedence over the one derived from the local device.
        String source = this.devicePath != null ? this.devicePath : DiscoveryUtils.getDevicePath(this.localDevice);
        appendHeader(request, SOURCE_HEADER, source);
        appendHeader(request, CONNECTION_ID_HEADER, this.connectionId);
        appendHeader(request, PROTOCOL_HEADER, this.protocolToken);
        appendHeader(request, DATA_CHANNEL_HEADER, this.channelId);
        // The direct header goes out only when marked, because appendHeader drops null values.
        appendHeader(request, DIRECT_HEADER, this.marked ? "true" : null);
        appendHeader(request, SERVICES_HASH_HEADER, this.sourceDetails);
        appendHeader(request, SOURCE_ROUTE_HEADER, this.remoteDevicePath);
        appendHeader(request, ACCOUNT_HEADER, this.accountHint);
        request.append("\r\n");
        writeText(request);
        this.headersSent = true;
    }

    /**
     * Server side: reads the request header and takes the service, caller and options from it. A
     * request for a protocol that is not spoken here is answered 501 with the ones that are.
     */
    public final void readRequest() throws ProtocolWriteException {
        String text;
        try {
            // A ConnectionException keeps its code as responseCode, so close() answers with it.
            // Any other ProtocolException becomes 400, and a ProtocolWriteException passes through
            // with responseCode still at 200.
            text = new HeaderReader(this.delegate, 0).readString();
        } catch (ConnectionException e) {
            this.responseCode = e.type;
            throw e;
        } catch (ProtocolWriteException e) {
            throw e;
        } catch (ProtocolException e) {
            this.responseCode = 400;
            throw new ConnectionException(400, e);
        }
        String[] lines = text.split("\r\n");
        // Example: "POST /abc HTTP/1.1" gives the service name "abc"; a request line with no
        // second token gives the empty name.
        String[] requestLine = lines[0].split(" ");
        String path = requestLine.length > 1 ? requestLine[1] : "/";
        this.description = new ServiceDescription();
        this.description.name = path.startsWith("/") ? path.substring(1) : path;
        Map<String, String> request = parseHeaders(lines);
        this.remoteDevice = new Device();
        this.remoteDevice.uuid = request.get(SOURCE_HEADER);
        this.connectionId = request.get(CONNECTION_ID_HEADER);
        this.protocolName = request.get(PROTOCOL_HEADER);
        this.channelId = request.get(DATA_CHANNEL_HEADER);
        // direct is true only for the exact text "true".
        this.direct = "true".equals(request.get(DIRECT_HEADER));
        // A missing protocol header passes and stands for "bp". An unsupported protocol sets 501
        // and the available-protocols header before throwing, so close() sends "HTTP/1.1 501
        // Error" with that header.
        if (this.protocolName != null && !DiscoveryUtils.isSupportedProtocol(this.protocolName)) {
            this.responseCode = 501;
            this.headers = new HashMap<String, String>();
            this.headers.put(AVAILABLE_PROTOCOLS_HEADER, "bp");
            throw new ConnectionException(501, "Unsupported protocol " + this.protocolName);
        }
    }

    /**
     * Client side: reads the server's answer once, into responseCode and responseHeaders.
     */
    public final void readResponse() throws ProtocolWriteException {
        if (this.responseRead) {
            return;
        }
        String text;
        try {
            text = new HeaderReader(this.delegate, 1).readString();
        } catch (ProtocolWriteException e) {
            throw e;
        } catch (ProtocolException e) {
            throw new ProtocolWriteException(0, "Bad response header", e);
        }
        // Marked read before parsing, so a status line that fails to parse is not read again from
        // the delegate.
        this.responseRead = true;
        String[] lines = text.split("\r\n");
        String[] statusLine = lines[0].split(" ");
        try {
            // Example: "HTTP/1.1 404 Error" gives 404; a missing or non-numeric second token
            // throws a ProtocolWriteException built with 0.
            this.responseCode = Integer.parseInt(statusLine[1]);
        } catch (RuntimeException e) {
            throw new ProtocolWriteException(0, "Bad status line: " + lines[0]);
        }
        this.responseHeaders = parseHeaders(lines);
    }

    /**
     * Server side: sends the status line and headers, once.
     */
    public final void flushHeaders() throws ProtocolWriteException {
        if (this.headersSent) {
            return;
        }
        // Marked sent before writing, so close() does not retry a failed write.
        this.headersSent = true;
        StringBuilder response = new StringBuilder("HTTP/1.1 ");
        // Example: code 501 with the available-protocols header gives "HTTP/1.1 501 Error", then
        // that header line, then an empty line.
        response.append(this.responseCode).append(this.responseCode == 200 ? " OK" : " Error").append("\r\n");
        if (this.headers != null) {
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                appendHeader(response, entry.getKey(), entry.getValue());
            }
        }
        response.append("\r\n");
        writeText(response);
    }

    @Override
    public final int read(byte[] buf, int offset, int len) throws ProtocolWriteException {
        // On the client, the first read pulls in the answer and throws a ConnectionException for
        // any code but 200. Later reads, and all server reads, go straight to the delegate.
        checkResponse();
        return super.read(buf, offset, len);
    }

    @Override
    public final int readAll(byte[] buf, int len) throws ProtocolWriteException {
        checkResponse();
        return super.readAll(buf, len);
    }

    @Override
    public final void write(byte[] buf, int offset, int len) throws ProtocolWriteException {
        // The server's status header precedes its first payload bytes; the client's request
        // already went out in open().
        if (!this.client) {
            flushHeaders();
        }
        super.write(buf, offset, len);
    }

    /**
     * A server that closes before answering still sends its status, so the client learns why.
     */
    @Override
    public final void close() {
        // The isOpen() check keeps the header off a closed delegate, and a failed header write is
        // ignored so the delegate is still closed.
        if (!this.client && !this.headersSent && isOpen()) {
            try {
                flushHeaders();
            } catch (ProtocolWriteException ignored) {
            }
        }
        super.close();
    }

    private void checkResponse() throws ProtocolWriteException {
        if (this.client && !this.responseRead) {
            readResponse();
            if (this.responseCode != 200) {
                throw exceptionForResponse(this.responseCode);
            }
        }
    }

    private void writeText(StringBuilder text) throws ProtocolWriteException {
        // Headers are encoded as UTF-8 and flushed at once, so they leave before this side waits
        // on the other.
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        this.delegate.write(bytes, 0, bytes.length);
        this.delegate.flush();
    }

    private static void appendHeader(StringBuilder text, String name, String value) {
        // A null value drops the whole line; for example, an unset account hint sends no account
        // header.
        if (value != null) {
            text.append(name).append(": ").append(value).append("\r\n");
        }
    }

    private static HashMap<String, String> parseHeaders(String[] lines) {
        HashMap<String, String> result = new HashMap<String, String>();
        // The first entry is the request or status line and is skipped. Each other line splits at
        // its first colon and both parts are trimmed, so "a: b:c" maps a to "b:c". Lines with no
        // colon or a leading colon are dropped, a repeated name keeps its last value, and names
        // stay case-sensitive.
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                result.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        return result;
    }
}
