/*
 * Reacts to the outcome of a media launch on a cast device from the video player. A failure only
 * shows a toast. A success records the returned media control on the player, starts the cast
 * controller screen with the mime type and position, and finishes the player so Back does not
 * return to it.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCastLaunchListener implements MediaPlayer.LaunchListener {
    public final VideoPlayerActivity activity;

    public VideoCastLaunchListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onError(ServiceCommandError serviceCommandError) {
        Intrinsics.checkNotNullParameter(serviceCommandError, "serviceCommandError");
        Toast.makeText(this.activity, "Some went wrong Try Again!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
        Intrinsics.checkNotNullParameter(mediaLaunchObject, "mediaLaunchObject");
        VideoPlayerActivity videoPlayerActivity = this.activity;
        // The media control is kept on the activity field rather than in the intent, since it is
        // not passed as an extra here.
        videoPlayerActivity.mediaControl = mediaLaunchObject.mediaControl;
        Intent intent = new Intent(videoPlayerActivity, CastPlayerActivity.class);
        intent.putExtra("mimiType", videoPlayerActivity.mimeType);
        intent.putExtra("position", videoPlayerActivity.position);
        videoPlayerActivity.startActivity(intent);
        videoPlayerActivity.finish();
    }
}
