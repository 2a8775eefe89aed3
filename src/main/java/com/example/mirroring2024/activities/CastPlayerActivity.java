/*
 * Remote-control screen for media already cast. It reads the queue the file came from, wires nine
 * buttons to CastPlayerClickListener by kind, and takes MediaControl and VolumeControl from the
 * shared MainActivity.connectedDevice. Two loops run on one main-thread Handler:
 * PositionPollRunnable, and durationPoll, which re-posts itself every second. startPlayback casts
 * another queue entry after clearing those loops. onDestroy clears the handler so nothing fires
 * after the screen is gone.
 */
package com.example.mirroring2024.activities;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ConnectionListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.CastPlayerClickListener;
import app.callbacks.DurationListenerImpl;
import app.callbacks.MediaLaunchListener;
import app.callbacks.PositionPollRunnable;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.example.mirroring2024.models.MediaItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * Remote control of the media a player screen cast to MainActivity.connectedDevice: play/pause,
 * volume, mute, seek by 5 s, previous/next over the list the file was opened from, and the
 * position and duration asked for every second. Extras: "mimiType" (the cast's type) and
 * "position" (the file's index in that list).
 */
public final class CastPlayerActivity extends BaseActivity {
    public static int REQUEST_CODE;

    public String mimeType;
    /**
     * Starts true because the media is already playing when this screen opens.
     */
    public boolean playing = true;
    public boolean muted;
    public MediaControl mediaControl;
    public VolumeControl volumeControl;
    public ImageView play_pause;
    public ImageView muteMedia;
    /**
     * Index into mediaItems. It is set from the "position" extra, then reset to 0 by
     * readMediaItems when the saved queue does not match.
     */
    public Integer currentIndex;
    public List<MediaItem> mediaItems;
    public TextView mediaName;
    public long duration;
    public ProgressBar mediaSeekBar;
    public TextView totalDuration;
    public TextView durationGo;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Asks for the duration every second: the device knows it only once the media has loaded. */
    public final Runnable durationPoll = new Runnable() {
        @Override
        public void run() {
            // Without MediaControl the loop only re-posts itself.
            if (mediaControl != null) {
                mediaControl.getDuration(new DurationListenerImpl(CastPlayerActivity.this));
            }
            // Re-posting keeps the poll running once a second until the handler is cleared, which
            // both onDestroy and startPlayback do.
            handler.postDelayed(this, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_player);
        play_pause = findViewById(R.id.play_pause);
        muteMedia = findViewById(R.id.muteMedia);
        mediaName = findViewById(R.id.mediaName);
        mediaSeekBar = findViewById(R.id.mediaSeekBar);
        totalDuration = findViewById(R.id.totalDuration);
        durationGo = findViewById(R.id.durationGo);

        mimeType = getIntent().getStringExtra("mimiType");
        // Must be set before readMediaItems, which checks the saved queue against it.
        currentIndex = getIntent().getIntExtra("position", 0);
        mediaItems = readMediaItems();
        mediaName.setText(mediaItems.get(currentIndex).name);

        // The kind passed to CastPlayerClickListener matches the button: 0 back, 1 play/pause, 2-3
        // volume up/down, 4 mute, 5-6 seek forward/back, 7-8 previous/next.
        findViewById(R.id.backArrow).setOnClickListener(new CastPlayerClickListener(this, 0));
        play_pause.setOnClickListener(new CastPlayerClickListener(this, 1));
        findViewById(R.id.volumeUpBtn).setOnClickListener(new CastPlayerClickListener(this, 2));
        findViewById(R.id.volumeDownBtn).setOnClickListener(new CastPlayerClickListener(this, 3));
        muteMedia.setOnClickListener(new CastPlayerClickListener(this, 4));
        findViewById(R.id.seekForwardBtn).setOnClickListener(new CastPlayerClickListener(this, 5));
        findViewById(R.id.seekBackwardBtn).setOnClickListener(new CastPlayerClickListener(this, 6));
        findViewById(R.id.previousBtn).setOnClickListener(new CastPlayerClickListener(this, 7));
        findViewById(R.id.nextBtn).setOnClickListener(new CastPlayerClickListener(this, 8));

        // The player screen has launched the media; this screen controls it on the same device.
        ConnectableDevice device = MainActivity.connectedDevice;
        // With no connected device, both controls stay null and neither poll starts.
        if (device != null) {
            mediaControl = device.getCapability(MediaControl.class);
            volumeControl = device.getCapability(VolumeControl.class);
            handler.post(new PositionPollRunnable(this));
            startPolling();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears every pending post, both polls included, so none runs against the destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The list the file was opened from: the queue the videos screen saved, when the file is at
     * "position" in it; otherwise the file alone (MainActivity.castPath, titled castName).
     */
    public List<MediaItem> readMediaItems() {
        String json = getSharedPreferences(getString(R.string.shared_prefs_file), 0).getString(getString(R.string.currently_playing_arraylist), null);
        List<MediaItem> queue = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<MediaItem>>() {
        }.getType());
        // The saved queue is kept only if the index lies inside it and that entry is the file now
        // cast. For example, position 3 in a five-entry queue whose entry 3 has castPath keeps the
        // queue. A missing queue, a short queue or another path falls back to a one-entry list.
        if (queue != null && currentIndex < queue.size() && queue.get(currentIndex).path.equals(MainActivity.castPath)) {
            return queue;
        }
        MediaItem item = new MediaItem();
        item.path = MainActivity.castPath;
        item.name = MainActivity.castName;
        // The fallback list holds only the cast file, so the index must become 0.
        currentIndex = 0;
        List<MediaItem> single = new ArrayList<>();
        single.add(item);
        return single;
    }

    /**
     * Casts the file in MainActivity.castPath (previous/next); MediaLaunchListener polls it. An
     * unpaid user's cast counts against the daily limit, as on the player screens; at the limit
     * only the toast shows.
     */
    public void startPlayback(ConnectableDevice device) {
        // Paid users skip the daily-limit check and are never counted.
        boolean isAppPurchase = getSharedPreferences("MIRRORING2023", MODE_PRIVATE).getBoolean("IS_APP_PURCHASE", false);
        ConnectionListener taskLimitManager = new ConnectionListener(this);
        if (!isAppPurchase && taskLimitManager.isLimitReached()) {
            Toast.makeText(this, getString(R.string.cast_limit_exceeded_for_today), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops the previous media's position and duration loops before the new media launches.
        handler.removeCallbacksAndMessages(null);
        volumeControl = device.getCapability(VolumeControl.class);
        MediaPlayer mediaPlayer = device.getCapability(MediaPlayer.class);
        if (mediaPlayer != null) {
            // The same address WebService serves the file under, as the player screens build it.
            String url = "http://" + MainActivity.phoneAddress + ":4200/" + StringsKt.removePrefix(MainActivity.castPath, Environment.getExternalStorageDirectory().getPath());
            MediaInfo mediaInfo = new MediaInfo.Builder(url, mimeType).setTitle(url).setDescription("Screen Casting").setIcon(url).build();
            mediaPlayer.playMedia(mediaInfo, false, new MediaLaunchListener(this));
        }
        // The cast is recorded right after the launch call, without waiting for its result.
        if (!isAppPurchase) {
            taskLimitManager.recordTask();
        }
    }

    public void startPolling() {
        // Removing first keeps a single durationPoll chain; posting twice would double the
        // requests per second.
        handler.removeCallbacks(durationPoll);
        handler.post(durationPoll);
    }

    /** mm:ss, or h:mm:ss from an hour on, of a time in milliseconds. */
    public static String formatDuration(CastPlayerActivity activity, long millis) {
        // Integer division drops the milliseconds, so 1999 ms shows as 00:01.
        long seconds = millis / 1000;
        // Example: 3,725,000 ms is 3725 s, giving "1:02:05"; 65,000 ms is 65 s, giving "01:05".
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
