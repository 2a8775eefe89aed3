/*
 * Receives the result of launching media on a cast device for the video player. On success it
 * hands playback to the cast controller screen and closes the player. On failure it only shows a
 * short toast and leaves the player open.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCastLaunchHandler implements MediaPlayer.LaunchListener {

    public final VideoPlayerActivity activity;

    public VideoCastLaunchHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "serviceCommandError");
        Toast.makeText(activity, "Some went wrong Try Again!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
        Intrinsics.checkNotNullParameter(mediaLaunchObject, "mediaLaunchObject");
        VideoPlayerActivity player = activity;
        // The media control is saved on the activity before the new screen starts, so it stays
        // reachable after this callback returns.
        player.mediaControl = mediaLaunchObject.mediaControl;
        Intent intent = new Intent(player, CastPlayerActivity.class);
        intent.putExtra("mimiType", player.mimeType);
        intent.putExtra("position", player.position);
        player.startActivity(intent);
        player.finish();
    }
}
