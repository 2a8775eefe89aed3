/*
 * Handles the result of launching media on a cast device from the audio player. On success it
 * keeps the returned media control on the player and opens CastPlayerActivity with the player's
 * MIME type and playback position. It then finishes the player. On error it only shows a short
 * toast, and the player stays open.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.CastPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchListenerImpl implements MediaPlayer.LaunchListener {
    public final AudioPlayer player;

    public LaunchListenerImpl(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "serviceCommandError");
        Toast.makeText(this.player, "Some went wrong Try Again!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public final void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
        Intrinsics.checkNotNullParameter(mediaLaunchObject, "mediaLaunchObject");
        AudioPlayer audioPlayer = this.player;

        // Stored on the player before it finishes; the CastPlayerActivity intent carries only the
        // MIME type and position, not this control.
        audioPlayer.mediaControl = mediaLaunchObject.mediaControl;

        Intent intent = new Intent(audioPlayer, CastPlayerActivity.class);
        // The extra key is spelled "mimiType", so the receiving screen must read that exact key.
        intent.putExtra("mimiType", audioPlayer.mimeType);
        intent.putExtra("position", audioPlayer.playbackPosition);
        audioPlayer.startActivity(intent);
        audioPlayer.finish();

    }
}
