/*
 * Plays a local video or audio file on screen and casts a file to the device stored in
 * MainActivity.connectedDevice. Casting uses the Connect SDK MediaPlayer capability and points the
 * device at an HTTP URL on this phone, port 4200, served by WebService. Unpurchased users are
 * metered through ConnectionListener: once isLimitReached is true, casting is replaced by a dialog
 * with close, watch and premium buttons. castDevice records the device this screen last handled,
 * so onResume casts only when a different device has connected in the meantime.
 */
package com.example.mirroring2024.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import app.ads.AdDisplayController;


import app.callbacks.AudioLaunchListener;
import app.callbacks.AdOrUpgradeClickListener;
import app.callbacks.CastMenuClickListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.LaunchListenerImpl;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.server.WebService;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.List;

import network.NetworkUtils;

import files.SiteFiles;

import kotlin.text.StringsKt;

public final class AudioPlayer extends BaseActivity implements ConnectableDeviceListener {
   /**
    * Given to the back button's CastMenuClickListener, while the cast button's listener gets 1.
    */
   public static final int ZERO_INDEX = 0;

   /**
    * Sent as the description of every MediaInfo built for casting.
    */
   public final String description = "Screen Casting";
   /**
    * Replaced in onCreate from the "direction" extra and sent with each cast, so the device is
    * told video or audio.
    */
   public String mimeType = "video/mp4";
   public AdDisplayController castingListener;
   public ImageView btnBackPress;
   public ImageView mirrorCast;
   public RelativeLayout iconAudio;

   public VideoView videoView;
   public MediaController mediaController;
   public String mediaPath;
   /**
    * Taken from the "position" extra (default 0); nothing in this class applies it to playback.
    */
   public Integer playbackPosition = 0;
   public TextView tvVideoTitle;
   /**
    * Holds the usage count for unpurchased users: playOnDevice checks isLimitReached before
    * casting and calls recordTask after each permitted cast.
    */
   public ConnectionListener taskLimitManager;
   public MediaControl mediaControl;
   // The connected device as this screen last saw it: cast to (or limit dialog shown), or at onPause
   public ConnectableDevice castDevice;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_audio_player);
      castingListener = new AdDisplayController(this);
      SiteFiles.attach(this);
      TextView adTextArea = findViewById(R.id.adTextArea);
      ShimmerFrameLayout shimmerLayout = findViewById(R.id.shimmer_view_container);
      // A missing "path" extra gives the text "null" rather than null, so Uri.parse below receives
      // a string.
      mediaPath = String.valueOf(getIntent().getStringExtra("path"));
      playbackPosition = getIntent().getIntExtra("position", 0);

      btnBackPress = findViewById(R.id.btnBackPress);
      mirrorCast = findViewById(R.id.mirrorCast);
      videoView = findViewById(R.id.videoView);
      tvVideoTitle = findViewById(R.id.tvVideoTitle);
      mediaController = new MediaController(this);
      iconAudio = findViewById(R.id.iconAudio);

      // Initialize the task limit manager
      Context context = getApplicationContext();
      taskLimitManager = new ConnectionListener(context);

      // The title comes from the static MainActivity.castName, not from this screen's intent.
      tvVideoTitle.setText(MainActivity.castName);
      mediaController.setAnchorView(videoView);

      boolean direction = getIntent().getBooleanExtra("direction", true);
      if (direction) {
         mimeType = "video/mp4";
         iconAudio.setVisibility(View.GONE);
      } else {
         mimeType = "audio/*";
         iconAudio.setVisibility(View.VISIBLE);
      }

      // A failure in parsing or starting playback is only printed; the screen stays open without
      // local playback.
      try {
         Uri videoUri = Uri.parse(mediaPath);
         videoView.setMediaController(mediaController);
         videoView.setVideoURI(videoUri);
         videoView.requestFocus();
         videoView.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      btnBackPress.setOnClickListener(new CastMenuClickListener(this, ZERO_INDEX));
      mirrorCast.setOnClickListener(new CastMenuClickListener(this, 1));

      // If a device is already connected when the screen opens, casting starts right away and the
      // icon shows the connected state.
      if (MainActivity.connectedDevice != null) {
         mirrorCast.setImageResource(R.drawable.filled_casting);
         playOnDevice(MainActivity.connectedDevice);
      } else {
         mirrorCast.setImageResource(R.drawable.casting);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      // A device connected on the device search (this screen's cast icon) is cast to on return.
      if (MainActivity.connectedDevice != null && MainActivity.connectedDevice != castDevice) {
         onDeviceReady(MainActivity.connectedDevice);
      }
   }

   @Override
   public final void onPause() {
      // Recorded before leaving, so the comparison in onResume detects only devices connected
      // while this screen was away.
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
      // The superclass call comes first, then local playback is paused if still running.
      super.onBackPressed();
      if (videoView.isPlaying()) {
         videoView.pause();
      }
   }

   public final void playOnDevice(ConnectableDevice connectableDevice) {
      // Stored before any branch, so the cast attempt, or the limit dialog, counts as handled for
      // the onResume check.
      castDevice = connectableDevice;
      // The purchase flag is read on every call, so a purchase made mid-session applies from the
      // next cast on.
      boolean isAppPurchased = getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean("IS_APP_PURCHASE", false);
      if (isAppPurchased) {
         MediaPlayer mediaPlayer = connectableDevice.getCapability(MediaPlayer.class);
         if (mediaPlayer != null) {
            mediaPlayer.playMedia(buildMediaInfo(), false, new LaunchListenerImpl(this));
         }
      } else {
         // At the limit nothing is cast: a toast and a dialog appear, whose close view dismisses
         // it and whose watchBtn and permiumBtn cards get AdOrUpgradeClickListener with 0 and 1.
         if (taskLimitManager.isLimitReached()) {
            Toast.makeText(this, getString(R.string.cast_limit_exceeded_for_today), Toast.LENGTH_SHORT).show();
            final Dialog dialog = new Dialog(this, R.style.RoundedDialog);
            dialog.setContentView(R.layout.new_ad_box);
            View closeView = dialog.findViewById(R.id.imageView16);
            ((ImageView) closeView).setOnClickListener(new DialogDismissListener(dialog, 0));
            View cardView = dialog.findViewById(R.id.watchBtn);
            ((CardView) cardView).setOnClickListener(new AdOrUpgradeClickListener(this, dialog, 0));
            View cardView2 = dialog.findViewById(R.id.permiumBtn);
            ((CardView) cardView2).setOnClickListener(new AdOrUpgradeClickListener(this, dialog, 1));
            dialog.show();
         } else {
            // Proceed with the media playing
            MediaPlayer mediaPlayer = connectableDevice.getCapability(MediaPlayer.class);
            if (mediaPlayer != null) {
               mediaPlayer.playMedia(buildMediaInfo(), false, new AudioLaunchListener(this));
            }

            // Record the usage
            taskLimitManager.recordTask();
         }
      }
   }

   /**
    * Builds the cast target from the static MainActivity.castPath rather than this screen's "path"
    * extra, and starts WebService first so the URL can be served.
    */
   public final MediaInfo buildMediaInfo() {
      String castPath = MainActivity.castPath;
      // The path under WebService's root, the external storage.
      String relativePath = StringsKt.removePrefix(castPath, Environment.getExternalStorageDirectory().getPath());
      String ipAddressPort = NetworkUtils.getIpAddress(this.getApplicationContext());
      // The phone's address is also stored in MainActivity.phoneAddress for other code to read.
      MainActivity.phoneAddress = ipAddressPort;
      Intent intent = new Intent(this, WebService.class);
      // Called on every cast; if the service is already running, Android delivers another start
      // request instead of creating a second instance.
      this.startService(intent);

      // The same URL is used as the media address, the title and the icon.
      String iconUrl = "http://" + ipAddressPort + ":4200/" + relativePath;
      String title = "http://" + ipAddressPort + ":4200/" + relativePath;
      String description = this.description;
      MediaInfo mediaInfo = new MediaInfo.Builder(iconUrl, mimeType)
              .setTitle(title)
              .setDescription(description)
              .setIcon(iconUrl)
              .build();
      return mediaInfo;
   }

   @Override
   public final void onCapabilityUpdated(ConnectableDevice connectableDevice, List list, List list1) {
   }

   @Override
   public final void onConnectionFailed(ConnectableDevice connectableDevice, ServiceCommandError serviceCommandError) {
   }

   @Override
   public final void onDeviceDisconnected(ConnectableDevice connectableDevice) {
      mirrorCast.setImageResource(R.drawable.casting);
      // Clearing the shared static makes this and other screens treat the phone as not connected.
      MainActivity.connectedDevice = null;
   }

   @Override
   public final void onDeviceReady(ConnectableDevice connectableDevice) {
      mirrorCast.setImageResource(R.drawable.filled_casting);
      Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();
      String phoneAddress = MainActivity.phoneAddress;
      // The device is stored in the shared static before casting, so a later onCreate or onResume
      // sees it as connected.
      MainActivity.connectedDevice = connectableDevice;
      playOnDevice(connectableDevice);
   }

   @Override
   public final void onPairingRequired(ConnectableDevice connectableDevice, DeviceService deviceService, DeviceService.PairingType pairingType) {
   }
}
