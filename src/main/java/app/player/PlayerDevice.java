package app.player;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import com.connectsdk.device.RemotePlayer;

import app.devicedb.Device;

import app.simpleplayer.MediaInfo;
import app.simpleplayer.PlaybackOrder;
import app.simpleplayer.Status;
import app.simpleplayer.StatusType;

import app.control.PlayerHandle;
import app.control.TaskFuture;

import app.state.PlayerStatus;
import app.state.StatusCallback;
import app.util.AppHelper;
import app.dispatch.MultiHandler;

/**
 * Player handle backed by a discovered device.
 */
public final class PlayerDevice implements PlayerHandle, RemotePlayer {

    /**
     * The uuid in info is this handle's identity: equals, hashCode and toString all use it.
     */
    public final Device info;

    /**
     * Each device has its own single worker, so operations on one device run one at a time in
     * order, while different devices run independently.
     */
    public final SingleThreadExecutor executor;

    public final ArrayList listeners;

    /**
     * Creates a new instance for the given device.
     * 
     * @param info The discover information for the device to be handled.
     */
    public PlayerDevice(Device info) {
        this.listeners = new ArrayList();
        this.info = info;
        this.executor = new SingleThreadExecutor(this);
    }

    /**
     * Converts a status to the API status object.
     */
    public static PlayerStatus toStatus(Status status) {
        // Any status type not matched below keeps the value 8.
        int sta = 8;

        if (status.statusType == StatusType.IDLE) {
            sta = 1;
        } else if (status.statusType == StatusType.PLAYING) {
            sta = 2;
        } else if (status.statusType == StatusType.PAUSED) {
            sta = 3;
        } else if (status.statusType == StatusType.BUFFERING) {
            sta = 4;
        } else if (status.statusType == StatusType.SEEKING) {
            sta = 5;
        } else if (status.statusType == StatusType.ENDED) {
            sta = 6;
        } else if (status.statusType == StatusType.ERROR) {
            sta = 7;
        }

        // order and flags are read but not carried into the result
        PlaybackOrder ord = status.order;
        if (ord != PlaybackOrder.ALL && ord != PlaybackOrder.ONE && ord != PlaybackOrder.NONE) {
            ord = PlaybackOrder.DEFAULT;
        }

        PlayerStatus out = new PlayerStatus(sta);
        // The flags array must hold at least two entries.
        boolean seekable = status.flags[0];
        boolean fullscreen = status.flags[1];

        return out;
    }

    /**
     * Queues an operation for execution on this device.
     */
    public final TaskFuture submit(DeviceOperation operation, String errorProlog) {
        // Each operation is wrapped as a kind-0 ServiceCallTask and opens its own connection when
        // it runs.
        return (TaskFuture) executor.submit(new ServiceCallTask(this, operation, errorProlog));
    }

    /**
     * Adds a listener of this player's status. The player is kept in PlayerRegistry.devices, where
     * its status pushes find it, and this app's status callback is registered with it.
     */
    public final TaskFuture addStatusListener(StatusCallback listener) {
        PlayerRegistry.devices.put(this.info.uuid, this);
        this.listeners.add(listener);
        return submit(new DeviceCommand(this, DeviceCommand.ADD_STATUS_CALLBACK,
                PlayerRegistry.statusListener.callbackInfo), "Cannot add status listener");
    }

    /**
     * Runs an operation on this player and waits for its answer. Its failure is thrown as
     * ServiceCallTask gave it: IllegalArgumentException or IllegalStateException for the player's
     * refusals of that type, IOException with the prolog for every other.
     */
    public final Object call(DeviceOperation operation, String errorProlog) throws Exception {
        try {
            return submit(operation, errorProlog).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    // The player as Connect SDK's devices drive it (com.connectsdk.device.RemotePlayer).

    @Override
    public final String getFriendlyName() {
        return this.info.friendlyName;
    }

    @Override
    public final String getModelName() {
        return this.info.exInfo == null ? null : this.info.exInfo.model;
    }

    @Override
    public final String getServiceId() {
        return PlayerRegistry.SERVICE_ID;
    }

    /**
     * The player answers its status when it can be reached.
     */
    @Override
    public final void connect() throws Exception {
        call(new DeviceCommand(this, DeviceCommand.GET_STATUS), "Cannot connect");
    }

    /**
     * Gives the player the media's address, with its type, title, description and icon as JSON
     * metadata, and starts it. The player plays each media once, so loop is not sent.
     */
    @Override
    public final void setMediaSource(com.connectsdk.core.MediaInfo media, boolean loop) throws Exception {
        String metadata;
        try {
            metadata = new JSONObject().put("type", media.mimeType).put("title", media.title)
                    .put("description", media.description).put("poster", media.icon).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        call(new DeviceCommand(this, DeviceCommand.SET_MEDIA_SOURCE, new MediaInfo(media.url, metadata)),
                "Cannot set media source");
        play();
    }

    @Override
    public final void play() throws Exception {
        call(new DeviceCommand(this, DeviceCommand.PLAY), "Cannot play");
    }

    @Override
    public final void pause() throws Exception {
        call(new AppHelper(1), "Cannot pause");
    }

    @Override
    public final void seek(long position) throws Exception {
        call(new SeekCommand(position), "Cannot seek");
    }

    @Override
    public final long getPosition() throws Exception {
        return (Long) call(new MultiHandler(this, 0), "Cannot get position");
    }

    @Override
    public final long getDuration() throws Exception {
        return (Long) call(new DeviceCommand(this, DeviceCommand.GET_DURATION), "Cannot get duration");
    }

    @Override
    public final double getVolume() throws Exception {
        return (Double) call(new DeviceCommand(this, DeviceCommand.GET_VOLUME), "Cannot get volume");
    }

    @Override
    public final void setVolume(double volume) throws Exception {
        call(new DeviceCommand(this, DeviceCommand.SET_VOLUME, volume), "Cannot set volume");
    }

    @Override
    public final void setMute(boolean mute) throws Exception {
        call(new DeviceCommand(this, DeviceCommand.SET_MUTE, mute), "Cannot set mute");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object o) {
        // Equality is by uuid alone, so separate instances built for the same device compare
        // equal.
        if (o instanceof PlayerDevice)
            return this.info.uuid.equals(((PlayerDevice)(PlayerHandle) o).info.uuid);
        else
            return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        return this.info.uuid.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Formats as name and uuid, for example "Den (abc)".
        return new StringBuilder().append(this.info.friendlyName).append(" (").append(this.info.uuid).append(")")
                .toString();
    }
}
