/*
 * Runs every control on the cast player screen from one click handler. The id given at
 * construction picks the action: back, play or pause, volume up, volume down, mute toggle, seek
 * forward, seek back, previous item or next item. Each action reads and updates fields of the
 * owning CastPlayerActivity, such as the playing and muted flags, the current index into
 * mediaItems and the device controls. Seeking is asynchronous and hands the position query to
 * SeekForwardListener or SeekBackListener. Previous and next write MainActivity.castPath and move
 * currentIndex before calling startPlayback with MainActivity.connectedDevice.
 */
package app.callbacks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.VolumeControl;
import com.example.mirroring2024.activities.CastPlayerActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state of its own beyond the activity and the action id. Every toggle lives on the
 * activity, so several instances sharing one activity stay in step.
 */
public final class CastPlayerClickListener implements View.OnClickListener {

    public final CastPlayerActivity $activity;
    /**
     * Selects the action: 0 back, 1 play/pause, 2 volume up, 3 volume down, 4 mute, 5 seek
     * forward, 6 seek back, 7 previous item. Any other value, including a negative one, runs next
     * item.
     */
    public final int $r8$classId;

    public CastPlayerClickListener(CastPlayerActivity castPlayerActivity, int classId) {
        this.$r8$classId = classId;
        this.$activity = castPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch ($r8$classId) {
            case 0: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                // Throws if the activity reference is null, so a case never acts on a missing
                // screen.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
                break;
            }
            case 1: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The icon and the playing flag change only when mediaControl is present. With no
                // control the click does nothing, so the button changes only once a command has
                // been sent.
                if (activity.playing) {
                    MediaControl mediaControl = activity.mediaControl;
                    if (mediaControl != null) {
                        mediaControl.pause(null);
                        ImageView imageView = activity.play_pause;
                        if (imageView != null) {
                            // Playback is now paused, so the button offers play next.
                            imageView.setImageResource(R.drawable.play_cast_btn);
                            activity.playing = false;
                        } else {
                            // Reached only if the play_pause view was never assigned. It throws
                            // instead of leaving the flag out of step with the icon.
                            Intrinsics.throwUninitializedPropertyAccessException("play_pause");
                            throw null;
                        }
                    }
                } else {
                    MediaControl mediaControl = activity.mediaControl;
                    if (mediaControl != null) {
                        mediaControl.play(null);
                        ImageView imageView = activity.play_pause;
                        if (imageView != null) {
                            // Playback is now running, so the button offers pause next.
                            imageView.setImageResource(R.drawable.pause_cast_btn);
                            activity.playing = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("play_pause");
                            throw null;
                        }
                    }
                }
                break;
            }
            case 2: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                VolumeControl volumeControl = activity.volumeControl;
                // With no volume control the click is ignored. The request passes a null listener,
                // so no result comes back here.
                if (volumeControl != null) {
                    volumeControl.volumeUp(null);
                    break;
                }
                break;
            }
            case 3: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                VolumeControl volumeControl = activity.volumeControl;
                if (volumeControl != null) {
                    volumeControl.volumeDown(null);
                    break;
                }
                break;
            }
            case 4: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Unlike play/pause, the icon and the muted flag flip even when volumeControl is
                // null. The muted flag therefore tracks the button, not a confirmed device state.
                if (!activity.muted) {
                    VolumeControl volumeControl = activity.volumeControl;
                    if (volumeControl != null) {
                        volumeControl.setMute(true, null);
                    }
                    ImageView imageView = activity.muteMedia;
                    if (imageView != null) {
                        // While muted, the button shows the unmute image, offering the opposite
                        // action.
                        imageView.setImageResource(R.drawable.unmute_media);
                        activity.muted = true;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("muteMedia");
                        throw null;
                    }
                } else {
                    VolumeControl volumeControl = activity.volumeControl;
                    if (volumeControl != null) {
                        volumeControl.setMute(false, null);
                    }
                    ImageView imageView = activity.muteMedia;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.mute_media);
                        activity.muted = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("muteMedia");
                        throw null;
                    }
                }
                break;
            }
            case 5: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MediaControl mediaControl = activity.mediaControl;
                if (mediaControl != null) {
                    // Seeking needs the current position first. getPosition reports it later to
                    // SeekForwardListener, which seeks 5000 past it.
                    mediaControl.getPosition(new SeekForwardListener(activity));
                    break;
                }
                break;
            }
            case 6: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                MediaControl mediaControl = activity.mediaControl;
                if (mediaControl != null) {
                    // Same asynchronous pattern: SeekBackListener seeks 5000 back, clamped at 0.
                    mediaControl.getPosition(new SeekBackListener(activity));
                    break;
                }
                break;
            }
            case 7: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Integer index = activity.currentIndex;
                // Throws if currentIndex was never set.
                Intrinsics.checkNotNull(index);
                // Moves to the previous item only when not already at the first. From index 2 it
                // moves to 1; at index 0 the click does nothing.
                if (index.intValue() > 0) {
                    String phoneAddress = MainActivity.phoneAddress;
                    List<MediaItem> list = activity.mediaItems;
                    Integer fromIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(fromIndex);
                    // Takes the path of the item one before. It is stored in MainActivity.castPath
                    // before currentIndex is decremented and before startPlayback runs.
                    String path = list.get(fromIndex.intValue() - 1).path;
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    MainActivity.castPath = path;
                    Integer oldIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(oldIndex);
                    activity.currentIndex = Integer.valueOf(oldIndex.intValue() - 1);
                    TextView textView = activity.mediaName;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaName");
                        throw null;
                    }
                    List<MediaItem> items = activity.mediaItems;
                    Integer newIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(newIndex);
                    // The title is read at the new index, so it matches the path just stored.
                    textView.setText(items.get(newIndex.intValue()).name);
                    ConnectableDevice connectableDevice = MainActivity.connectedDevice;
                    // A connected device is required. A null MainActivity.connectedDevice throws
                    // here, after castPath, currentIndex and the title have already changed.
                    Intrinsics.checkNotNull(connectableDevice);
                    activity.startPlayback(connectableDevice);
                    ImageView imageView = activity.play_pause;
                    if (imageView != null) {
                        // A new item starts playing, so the button shows pause and the playing
                        // flag is set to match.
                        imageView.setImageResource(R.drawable.pause_cast_btn);
                        activity.playing = true;
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("play_pause");
                        throw null;
                    }
                }
                break;
            }
            default: {
                CastPlayerActivity activity = this.$activity;
                int requestCode = CastPlayerActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Integer index = activity.currentIndex;
                Intrinsics.checkNotNull(index);
                // Moves to the next item only when one exists. With 3 items, index 1 moves to 2
                // while index 2 stays put. An empty list gives size() - 1 = -1, so nothing
                // happens.
                if (index.intValue() < activity.mediaItems.size() - 1) {
                    String phoneAddress = MainActivity.phoneAddress;
                    List<MediaItem> list = activity.mediaItems;
                    Integer fromIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(fromIndex);
                    // Mirrors the previous-item case with +1 in place of -1, including the same
                    // order of castPath, index, title and playback.
                    String path = list.get(fromIndex.intValue() + 1).path;
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    MainActivity.castPath = path;
                    Integer oldIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(oldIndex);
                    activity.currentIndex = Integer.valueOf(oldIndex.intValue() + 1);
                    TextView textView = activity.mediaName;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mediaName");
                        throw null;
                    }
                    List<MediaItem> items = activity.mediaItems;
                    Integer newIndex = activity.currentIndex;
                    Intrinsics.checkNotNull(newIndex);
                    textView.setText(items.get(newIndex.intValue()).name);
                    ConnectableDevice connectableDevice = MainActivity.connectedDevice;
                    Intrinsics.checkNotNull(connectableDevice);
                    activity.startPlayback(connectableDevice);
                    ImageView imageView = activity.play_pause;
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.pause_cast_btn);
                        activity.playing = true;
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("play_pause");
                        throw null;
                    }
                }
                break;
            }
        }
    }
}
