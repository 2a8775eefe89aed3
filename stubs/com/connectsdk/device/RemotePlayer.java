// Stands in for the device side of Connect SDK (not served): one remote player as the project's
// own discovery SDK finds it (app.player.PlayerDevice). Each call blocks until the player answers
// and throws when it fails; DeviceService runs the calls off the main thread. Times are in milliseconds.
package com.connectsdk.device;

import com.connectsdk.core.MediaInfo;

public interface RemotePlayer {
    String getFriendlyName();

    String getModelName();

    // The name of the service the player is driven through, shown under the device name.
    String getServiceId();

    // Checks that the player can be reached.
    void connect() throws Exception;

    // Loads the media at media.url (with its type, title, description and icon) and plays it.
    void setMediaSource(MediaInfo media, boolean loop) throws Exception;

    void play() throws Exception;

    void pause() throws Exception;

    void seek(long position) throws Exception;

    long getPosition() throws Exception;

    long getDuration() throws Exception;

    // Volume from 0 to 1.
    double getVolume() throws Exception;

    void setVolume(double volume) throws Exception;

    void setMute(boolean mute) throws Exception;
}
