// Stands in for Connect SDK's MediaControl capability (not served): controls the media playing on
// the remote player. Positions and durations are in milliseconds.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface MediaControl {
    void play(ResponseListener<Object> listener);

    void pause(ResponseListener<Object> listener);

    void seek(long position, ResponseListener<Object> listener);

    void getPosition(PositionListener listener);

    void getDuration(DurationListener listener);

    // The app's position listeners take the time either as an Object or as a Long; each overrides
    // one of the two forms. Its duration listeners take a Long.
    interface PositionListener extends ResponseListener<Object> {
        @Override
        default void onSuccess(Object position) {
            onSuccess((Long) position);
        }

        default void onSuccess(Long position) {
            onSuccess((Object) position);
        }
    }

    /**
     * Connect SDK's DurationListener is a ResponseListener<Long>; here the Object form casts, so a
     * non-Long answer throws ClassCastException.
     */
    interface DurationListener extends ResponseListener<Object> {
        @Override
        default void onSuccess(Object duration) {
            onSuccess((Long) duration);
        }

        void onSuccess(Long duration);
    }
}
