/*
 * Plays one video or audio file locally in a VideoView and casts a file to a Connect SDK device
 * through a URL on the phone's own address. onCreate reads the intent, starts local playback and,
 * when MainActivity already holds a connected device, hands it to castToDevice; onDeviceReady and
 * onResume reach the same method when a device appears later. castToDevice chooses between casting
 * for purchased users, a limit dialog, or a counted cast, and buildMediaInfo turns the static
 * MainActivity.castPath into the cast URL. The static MainActivity.connectedDevice is shared with
 * other screens and is written here on connect and disconnect.
 */
package com.example.mirroring2024.activities.videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.media.session.ConnectionListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import app.callbacks.DialogDismissListener;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.server.WebService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.listeners.AdDialogClickListener;
import app.listeners.VideoCastLaunchHandler;
import app.listeners.VideoCastLaunchListener;
import app.listeners.VideoPlayerMenuListener;

import app.ads.AdDisplayController;

import java.util.List;

import kotlin.text.StringsKt;

import network.NetworkUtils;

import files.SiteFiles;

public final class VideoPlayerActivity extends BaseActivity implements ConnectableDeviceListener {
    public VideoView videoView;
    public MediaController mediaController;
    public RelativeLayout audioIcon;
    public TextView titleText;
    public ImageView backButton, mirrorCast;
    public Integer position = 0;
    public String videoPath;
    /**
     * Sent as the description of every cast MediaInfo.
     */
    public final String castTitle = "Screen Casting";
    /**
     * Chosen in onCreate from the "direction" extra and read by buildMediaInfo, so it must be set
     * before the first cast.
     */
    public String mimeType = "video/mp4";
    public MediaControl mediaControl;
    /**
     * Consulted only when the purchase flag is false; it decides whether a cast may go ahead and
     * counts each one that does.
     */
    public ConnectionListener taskLimitManager;
    // The connected device as this screen last saw it: cast to (or limit dialog shown), or at onPause
    public ConnectableDevice castDevice;


    public AdDisplayController adDisplayController;
    // Read by the listeners when they run; they carry no value.
    public static int requestCode, ZERO_INDEX;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        adDisplayController = new AdDisplayController(this);
        SiteFiles.attach(this);

        TextView adTextArea = findViewById(R.id.adTextArea);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmer_view_container);
        // String.valueOf turns a missing extra into the text "null", so Uri.parse below never
        // receives a null reference.
        videoPath = String.valueOf(getIntent().getStringExtra("path"));
        position = getIntent().getIntExtra("position", 0);
        backButton = findViewById(R.id.btnBackPress);
        mirrorCast = findViewById(R.id.mirrorCast);
        videoView = findViewById(R.id.videoView);
        titleText = findViewById(R.id.tvVideoTitle);
        mediaController = new MediaController((Context) this);
        audioIcon = findViewById(R.id.iconAudio);
        StyledPlayerView playerView = findViewById(R.id.playerView);
        Context applicationContext = getApplicationContext();
        taskLimitManager = new ConnectionListener(applicationContext);
        // The title comes from MainActivity.castName, not from the intent, so it can differ from
        // the file playing here.
        titleText.setText(MainActivity.castName);
        mediaController.setAnchorView(videoView);

        if (getIntent().getBooleanExtra("direction", true)) {
            mimeType = "video/mp4";
            audioIcon.setVisibility(View.GONE);
        } else {
            mimeType = "audio/*";
            audioIcon.setVisibility(View.VISIBLE);
        }

        // A bad path only prints a stack trace; the screen stays open without local playback.
        try {
            Uri videoUri = Uri.parse(videoPath);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new VideoPlayerMenuListener(this,0));
        mirrorCast.setOnClickListener(new VideoPlayerMenuListener(this,1));
        // Runs after mimeType is set, since castToDevice builds its MediaInfo from it.
        if (MainActivity.connectedDevice != null) {
            mirrorCast.setImageResource(R.drawable.filled_casting);
            castToDevice(MainActivity.connectedDevice);
        } else {
            mirrorCast.setImageResource(R.drawable.casting);
        }
    }

    /**
     * Records the device in castDevice before anything else, so a later onResume with the same
     * device does not cast again, even when the limit dialog was shown instead of playing.
     */
    public final void castToDevice(ConnectableDevice device) {
        castDevice = device;
        SharedPreferences sharedPreferences = getSharedPreferences("MIRRORING2023", MODE_PRIVATE);
        // A missing key reads as false, so users without the flag go through the limit check.
        boolean isAppPurchase = sharedPreferences.getBoolean("IS_APP_PURCHASE", false);

        if (isAppPurchase) {
            // getCapability returns null for a device without media playback; in that case nothing
            // is cast.
            MediaPlayer mediaPlayer = (MediaPlayer) device.getCapability(MediaPlayer.class);
            if (mediaPlayer != null) {
                mediaPlayer.playMedia(buildMediaInfo(), false, new VideoCastLaunchListener(this));
            }
        } else if (taskLimitManager.isLimitReached()) {
            Toast.makeText(this, getString(R.string.cast_limit_exceeded_for_today), Toast.LENGTH_SHORT).show();
            Dialog dialog = new Dialog(this, R.style.RoundedDialog);
            dialog.setContentView(R.layout.new_ad_box);
            ImageView imageView16 = dialog.findViewById(R.id.imageView16);
            imageView16.setOnClickListener(new DialogDismissListener(dialog, 10));
            CardView watchBtn = dialog.findViewById(R.id.watchBtn);
            watchBtn.setOnClickListener(new AdDialogClickListener(this, dialog, 0));
            CardView premiumBtn = dialog.findViewById(R.id.permiumBtn);
            premiumBtn.setOnClickListener(new AdDialogClickListener(this, dialog, 1));
            dialog.show();
        } else {
            MediaPlayer mediaPlayer = (MediaPlayer) device.getCapability(MediaPlayer.class);
            if (mediaPlayer != null) {
                mediaPlayer.playMedia(buildMediaInfo(), false, new VideoCastLaunchHandler(this));
            }
            // Counted after playMedia is issued, and also when the device has no MediaPlayer
            // capability.
            taskLimitManager.recordTask();
        }
    }

    /**
     * Builds the cast target from MainActivity.castPath, not from videoPath. Example: with the
     * root /storage/emulated/0 and castPath /storage/emulated/0/Movies/a.mp4, relativePath is
     * /Movies/a.mp4; a castPath outside that root is kept whole.
     */
    public final MediaInfo buildMediaInfo() {
        String path = MainActivity.castPath;
        // The path under WebService's root, the external storage.
        String relativePath = StringsKt.removePrefix(path, Environment.getExternalStorageDirectory().getPath());
        Context applicationContext = getApplicationContext();
        String ipAddress = NetworkUtils.getIpAddress(applicationContext);
        // Stored in the shared static, which onDeviceReady and PhotoActivity also read.
        MainActivity.phoneAddress = ipAddress;
        Intent intent = new Intent(this, WebService.class);
        // Called on every cast; a service already running receives another start command rather
        // than a second instance.
        startService(intent);
        String str = "http://" + ipAddress + ":4200/" + relativePath;
        // The same URL serves as media address, title and icon, paired with the MIME type chosen
        // in onCreate.
        MediaInfo build = new MediaInfo.Builder(str, mimeType).setTitle("http://" + ipAddress + ":4200/" + relativePath).setDescription(castTitle).setIcon(str).build();
        return build;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A device connected on the device search (this screen's cast icon) is cast to on return.
        if (MainActivity.connectedDevice != null && MainActivity.connectedDevice != castDevice) {
            // castDevice was set in onPause, so returning with the same device does nothing.
            // Example: paused with no device (castDevice null), then connected elsewhere; the new
            // device is not castDevice and gets cast to.
            onDeviceReady(MainActivity.connectedDevice);
        }
    }

    @Override
    public final void onPause() {
        // Saved before the pause so onResume can tell a newly connected device from the one
        // already handled.
        castDevice = MainActivity.connectedDevice;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        if (videoView.isPlaying()) {
            // stopPlayback, unlike the pause in onPause and onDestroy, ends playback before the
            // activity finishes.
            videoView.stopPlayback();
        }
        super.onBackPressed();
    }


    /**
     * Connection failures, capability updates and pairing requests get no handling; only ready and
     * disconnect events change state.
     */
    @Override
    public final void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError serviceCommandError) {
    }

    @Override
    public final void onDeviceReady(ConnectableDevice connectableDevice) {
        mirrorCast.setImageResource(R.drawable.filled_casting);
        Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();
        String phoneAddress = MainActivity.phoneAddress;
        // Writing the shared device lets the other screens' cast icons show it on their onResume.
        MainActivity.connectedDevice = connectableDevice;
        castToDevice(connectableDevice);
    }

    @Override
    public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
        mirrorCast.setImageResource(R.drawable.casting);
        // Only the shared device is cleared; castDevice keeps the old value until the next
        // onPause.
        MainActivity.connectedDevice = null;
    }

    @Override
    public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List<String> list, List<String> list1) {
    }

    @Override
    public final void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
    }
}
