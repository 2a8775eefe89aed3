// Stands in for the player of a TV (a device, not rebuilt here): the player service that the app's
// player calls reach (app.player.DeviceCommand and SeekCommand, MultiHandler's getPosition,
// AppHelper's getMediaInfo and pause), hosted by the project's own SDK. It keeps the state,
// position, volume and mute that the calls set, fetches the media address it is given over HTTP
// (and answers a PlayerException when that fails), and pushes each status change to the status
// callbacks registered with it (onStatusChanged). It decodes no media: every media it loads lasts
// mediaDuration ms, and its position runs with the clock while it plays.
package tv;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.devicedb.DeviceCallback;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.player.PlayerRegistry;
import app.simpleplayer.ErrorType;
import app.simpleplayer.MediaInfo;
import app.simpleplayer.PlaybackOrder;
import app.simpleplayer.PlayerException;
import app.simpleplayer.SeekMode;
import app.simpleplayer.StatusType;
import app.connection.Connection;
import codecutil.ProtocolUtil;
import protocol.Protocol;
import rpc.ApplicationException;
import rpc.Processor;
import rpc.ProtocolException;
import runtime.BaseService;
import transport.ChannelProvider;
import wire.TField;
import wire.TMessage;
import wire.Transport;

public final class TvPlayer extends BaseService implements Processor {
    public final long mediaDuration;
    /**
     * Where the TV tells what it fetched ("TV FETCHED bytes sha-256 address"), each status change
     * ("TV STATUS state position") and each status callback it dropped ("TV UNREACHABLE").
     */
    public final PrintStream report;

    public String source;
    public String metadata;
    public StatusType state = StatusType.IDLE;
    /**
     * The position when the state last changed, and the time then.
     */
    public long position;
    public long since;
    public double volume = 0.5;
    public boolean muted;
    public final LinkedHashSet<DeviceCallback> statusCallbacks = new LinkedHashSet<DeviceCallback>();
    public final ExecutorService pushes = Executors.newSingleThreadExecutor();

    public TvPlayer(long mediaDuration, PrintStream report) {
        this.mediaDuration = mediaDuration;
        this.report = report;
    }

    @Override
    public ServiceDescription getServiceType() {
        ServiceDescription description = new ServiceDescription();
        description.name = PlayerRegistry.SERVICE_ID;
        return description;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    @Override
    public Processor createProxy() {
        return this;
    }

    /**
     * Callers in this process reach the player on the wire too, not as an object ("cache").
     */
    @Override
    public int getStatusCode(ChannelProvider channel) {
        return 3;
    }

    @Override
    public void stop() {
        pushes.shutdown();
    }

    /**
     * Serves one call: its arguments are fields 1, 2, ...; the reply holds the result as field 0
     * or the player's refusal as a PlayerException in field 1.
     */
    @Override
    public boolean process(Protocol in, Protocol out) throws IOException, ProtocolException {
        TMessage call = in.readMessageBegin();
        Object[] args = new Object[4];
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != 0; field = in.readFieldBegin()) {
            Object value = read(in, field.type);
            if (value != null && field.id > 0 && field.id < args.length) {
                args[field.id] = value;
            }
            in.readFieldEnd();
        }
        in.readStructEnd();
        in.readMessageEnd();
        Object result = null;
        PlayerException refusal = null;
        try {
            result = invoke(call.name, args);
        } catch (PlayerException e) {
            refusal = e;
        } catch (ApplicationException e) {
            return fail(out, call, e);
        } catch (RuntimeException e) {
            return fail(out, call, new ApplicationException(6, "Internal error processing " + call.name + ": " + e));
        }
        out.writeMessageBegin(new TMessage((byte) 2, call.seqId, call.name));
        out.writeStructBegin();
        if (refusal != null) {
            out.writeFieldBegin(new TField((byte) 12, (short) 1));
            out.writeStructBegin();
            writeString(out, 1, refusal.message);
            out.writeFieldBegin(new TField((byte) 8, (short) 2));
            out.writeI32(refusal.type.value);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        } else if (result instanceof Long) {
            out.writeFieldBegin(new TField((byte) 10, (short) 0));
            out.writeI64((Long) result);
            out.writeFieldEnd();
        } else if (result instanceof Double) {
            out.writeFieldBegin(new TField((byte) 4, (short) 0));
            out.writeDouble((Double) result);
            out.writeFieldEnd();
        } else if (result instanceof StatusType) {
            out.writeFieldBegin(new TField((byte) 12, (short) 0));
            writeStatus(out, (StatusType) result);
            out.writeFieldEnd();
        } else if (result instanceof MediaInfo) {
            out.writeFieldBegin(new TField((byte) 12, (short) 0));
            out.writeStructBegin();
            writeString(out, 1, ((MediaInfo) result).source);
            writeString(out, 2, ((MediaInfo) result).metadata);
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        ((Transport) out.transport).flush();
        return true;
    }

    public synchronized Object invoke(String name, Object[] args) throws ProtocolException {
        switch (name) {
            case "setMediaSource":
                load((String) args[1]);
                this.metadata = (String) args[2];
                move(StatusType.PAUSED, 0);
                return null;
            case "play":
                move(StatusType.PLAYING, position(media()));
                return null;
            case "pause":
                move(StatusType.PAUSED, position(media()));
                return null;
            case "stop":
                move(StatusType.IDLE, 0);
                return null;
            case "seek": {
                long to = (Long) args[2] + ((Integer) args[1] == SeekMode.ABSOLUTE.value ? 0 : position(media()));
                if (to < 0 || to > this.mediaDuration) {
                    throw refusal(ErrorType.INVALID_ARGUMENT, "Position out of range: " + to);
                }
                move(this.state, to);
                return null;
            }
            case "getPosition":
                return position(this.source);
            case "getDuration":
                return this.source == null ? 0L : this.mediaDuration;
            case "getStatus":
                return this.state;
            case "getMediaInfo":
                return new MediaInfo(media(), this.metadata);
            case "getVolume":
                return this.volume;
            case "setVolume": {
                double volume = (Double) args[1];
                if (volume < 0 || volume > 1) {
                    throw refusal(ErrorType.INVALID_ARGUMENT, "Volume out of range: " + volume);
                }
                this.volume = volume;
                return null;
            }
            case "setMute":
                this.muted = (Boolean) args[1];
                return null;
            case "addStatusCallback":
                this.statusCallbacks.add((DeviceCallback) args[1]);
                return null;
            default:
                throw new ApplicationException(1, "Invalid method name: '" + name + "'");
        }
    }

    /**
     * Fetches the media; the address and the bytes' digest are kept only when it answers 200.
     */
    public void load(String address) throws PlayerException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            long size = 0;
            int code = connection.getResponseCode();
            if (code != 200) {
                connection.disconnect();
                throw refusal(ErrorType.UNKNOWN, "Cannot load " + address + ": HTTP " + code);
            }
            try (InputStream body = connection.getInputStream()) {
                byte[] buffer = new byte[65536];
                for (int n = body.read(buffer); n >= 0; n = body.read(buffer)) {
                    digest.update(buffer, 0, n);
                    size += n;
                }
            } finally {
                connection.disconnect();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            this.source = address;
            this.report.println("TV FETCHED " + size + " " + hex + " " + address);
        } catch (IOException | IllegalArgumentException | NoSuchAlgorithmException e) {
            throw refusal(ErrorType.UNKNOWN, "Cannot load " + address + ": " + e);
        }
    }

    public String media() throws PlayerException {
        if (this.source == null) {
            throw refusal(ErrorType.INVALID_STATE, "No media loaded");
        }
        return this.source;
    }

    public long position(String media) {
        if (media == null) {
            return 0;
        }
        long elapsed = this.state == StatusType.PLAYING ? System.currentTimeMillis() - this.since : 0;
        return Math.min(this.mediaDuration, this.position + elapsed);
    }

    /**
     * Takes the new state and position, and pushes them to each status callback, in order.
     */
    public void move(StatusType state, long position) {
        this.state = state;
        this.position = position;
        this.since = System.currentTimeMillis();
        this.report.println("TV STATUS " + state + " " + position);
        for (DeviceCallback callback : new ArrayList<DeviceCallback>(this.statusCallbacks)) {
            this.pushes.execute(() -> push(callback, state, position));
        }
    }

    /**
     * A callback that cannot be reached is dropped.
     */
    public void push(DeviceCallback callback, StatusType state, long position) {
        Connection connection = new Connection(callback, protocol -> protocol);
        try {
            Protocol out = (Protocol) connection.connect();
            out.writeMessageBegin(new TMessage((byte) 4, 0, "onStatusChanged"));
            out.writeStructBegin();
            writeString(out, 1, DiscoveryUtils.localUuid());
            out.writeFieldBegin(new TField((byte) 12, (short) 2));
            writeStatus(out, state);
            out.writeFieldEnd();
            out.writeFieldBegin(new TField((byte) 10, (short) 3));
            out.writeI64(position);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeMessageEnd();
            ((Transport) out.transport).flush();
        } catch (ProtocolException | RuntimeException e) {
            this.report.println("TV UNREACHABLE " + callback.description.name + ": " + e);
            synchronized (this) {
                this.statusCallbacks.remove(callback);
            }
        } finally {
            connection.close();
        }
    }

    public static PlayerException refusal(ErrorType type, String message) {
        PlayerException refusal = new PlayerException();
        refusal.type = type;
        refusal.message = message;
        return refusal;
    }

    public static boolean fail(Protocol out, TMessage call, ApplicationException error) throws ProtocolException {
        out.writeMessageBegin(new TMessage((byte) 3, call.seqId, call.name));
        error.write(out);
        out.writeMessageEnd();
        ((Transport) out.transport).flush();
        return true;
    }

    public static Object read(Protocol in, byte type) throws IOException, ProtocolException {
        switch (type) {
            case 2:
                return in.readBool();
            case 4:
                return in.readDouble();
            case 8:
                return in.readI32();
            case 10:
                return in.readI64();
            case 11:
                return in.readString();
            case 12: {
                DeviceCallback callback = new DeviceCallback();
                callback.read(in);
                return callback;
            }
            default:
                ProtocolUtil.skip(in, type);
                return null;
        }
    }

    public static void writeString(Protocol out, int id, String value) throws ProtocolException {
        if (value != null) {
            out.writeFieldBegin(new TField((byte) 11, (short) id));
            out.writeString(value);
            out.writeFieldEnd();
        }
    }

    /**
     * A Status: its state (id 1) and its order (id 2); one media is played once.
     */
    public static void writeStatus(Protocol out, StatusType state) throws ProtocolException {
        out.writeStructBegin();
        out.writeFieldBegin(new TField((byte) 8, (short) 1));
        out.writeI32(state.value);
        out.writeFieldEnd();
        out.writeFieldBegin(new TField((byte) 8, (short) 2));
        out.writeI32(PlaybackOrder.NONE.value);
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
    }
}
