/*
 * Handles the result of launching audio on a connected cast device for AudioPlayer. On success it
 * stores the returned media control on the player, starts CastPlayerActivity with the player's
 * MIME type and playback position, and closes the player. On error it only shows a short toast and
 * leaves the player open.
 */
package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.CastPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AudioLaunchListener
implements MediaPlayer.LaunchListener {
    public final AudioPlayer player;

    public AudioLaunchListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "serviceCommandError");
        Toast.makeText(this.player, "Some went wrong Try Again!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object object) {
        object = (MediaPlayer.MediaLaunchObject)object;
        Intrinsics.checkNotNullParameter(object, "mediaLaunchObject");
        AudioPlayer audioPlayer = this.player;
        audioPlayer.getClass();
        audioPlayer.mediaControl = ((MediaPlayer.MediaLaunchObject)object).mediaControl;
        // The extra keys must match what CastPlayerActivity reads, including the spelling
        // "mimiType".
        object = new Intent(audioPlayer, CastPlayerActivity.class);
        ((Intent)object).putExtra("mimiType", audioPlayer.mimeType);
        ((Intent)object).putExtra("position", audioPlayer.playbackPosition);
        audioPlayer.startActivity((Intent)object);
        audioPlayer.finish();
    }
}
