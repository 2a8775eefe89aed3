// Stands in for Connect SDK's DeviceService (not served): the service through which one remote
// player is driven. It answers the MediaPlayer, MediaControl and VolumeControl capabilities by
// calling the player on its own thread, one command after another, and gives each answer (or the
// player's failure as a ServiceCommandError) to the listener on the main thread.
package com.connectsdk.service;

import android.os.Handler;
import android.os.Looper;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.RemotePlayer;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceService implements MediaPlayer, MediaControl, VolumeControl {
    // The players need no pairing, so onPairingRequired is never raised.
    public enum PairingType {
    }

    // One volumeUp or volumeDown step on the player's 0 to 1 scale.
    static final double VOLUME_STEP = 0.1;

    public final RemotePlayer player;
    final Handler handler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DeviceService");
        thread.setDaemon(true);
        return thread;
    });

    public DeviceService(RemotePlayer player) {
        this.player = player;
    }

    /**
     * Takes a listener here; Connect SDK's DeviceService.connect takes none and reports through
     * its DeviceServiceListener.
     */
    public void connect(ResponseListener<Object> listener) {
        send(() -> {
            player.connect();
            return null;
        }, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        send(() -> {
            player.setMediaSource(mediaInfo, shouldLoop);
            return new MediaLaunchObject(this);
        }, listener);
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        send(() -> {
            player.play();
            return null;
        }, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        send(() -> {
            player.pause();
            return null;
        }, listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        send(() -> {
            player.seek(position);
            return null;
        }, listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        send(() -> player.getPosition(), listener);
    }

    @Override
    public void getDuration(DurationListener listener) {
        send(() -> player.getDuration(), listener);
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        send(() -> {
            player.setVolume(Math.min(1.0, player.getVolume() + VOLUME_STEP));
            return null;
        }, listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        send(() -> {
            player.setVolume(Math.max(0.0, player.getVolume() - VOLUME_STEP));
            return null;
        }, listener);
    }

    @Override
    public void setMute(boolean mute, ResponseListener<Object> listener) {
        send(() -> {
            player.setMute(mute);
            return null;
        }, listener);
    }

    // A null listener sends the command and drops the answer.
    <T> void send(Callable<T> command, ResponseListener<T> listener) {
        executor.execute(() -> {
            try {
                T result = command.call();
                if (listener != null) {
                    handler.post(() -> listener.onSuccess(result));
                }
            } catch (Exception e) {
                if (listener != null) {
                    handler.post(() -> listener.onError(new ServiceCommandError(e)));
                }
            }
        });
    }
}
