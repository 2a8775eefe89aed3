/*
 * Launch callback that does nothing with the result: both methods only throw NullPointerException
 * on a null argument and otherwise return.
 */
package app.photo.listeners;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import kotlin.jvm.internal.Intrinsics;

public final class MediaLaunchListener implements MediaPlayer.LaunchListener {
    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "serviceCommandError");
    }

    @Override
    public final void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
        Intrinsics.checkNotNullParameter(mediaLaunchObject, "mediaLaunchObject");
    }
}
