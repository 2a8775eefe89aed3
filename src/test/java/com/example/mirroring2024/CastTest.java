/*
 * Drives the casting screens end to end under Robolectric against Tv, a player in the same process
 * that DiscoveryManager is told about and that records each command it gets as a string in calls.
 * Each test connects the Tv, either through DeviceSearchActivity or through connect(), opens a
 * player screen and then checks that recorded list. Device and search work answers from other
 * threads through the main looper, so the tests poll with waitFor, idling the looper until a
 * condition holds or ten seconds pass. setUp and tearDown reset MainActivity's static fields and
 * the shared singletons so no test sees another's device, path or purchases.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.ConnectionListener;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingConnection;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.RemotePlayer;
import com.connectsdk.discovery.DiscoveryManager;
import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.CastPlayerActivity;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.example.mirroring2024.models.MediaItem;
import com.google.gson.Gson;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import channels.ChannelRegistry;
import network.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import runtime.AppRuntime;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /**
     * Lies under the external storage root set in setUp, so the cast URL is built from what
     * remains, /Music/01_song.mp3.
     */
    private static final String SONG = "/storage/emulated/0/Music/01_song.mp3";
    /**
     * JUnit makes one instance per test method, so each test gets a new Tv whose calls list starts
     * empty, and indexes into it count only that test's commands.
     */
    private final Tv tv = new Tv();

    @Before
    public void setUp() {
        // The host every expected cast URL below starts with.
        System.setProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY, "127.0.0.1");
        // Each test starts unconnected, with the song as the path and name that a player casts
        // once a device is connected.
        MainActivity.connectedDevice = null;
        MainActivity.castPath = SONG;
        MainActivity.castName = "01_song.mp3";
        // The files below lie on the phone's storage, which WebService serves.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
    }

    @After
    public void tearDown() {
        MainActivity.connectedDevice = null;
        // The Tv is reported lost and the looper idled so the removal is handled before the next
        // test reports a fresh Tv.
        DiscoveryManager.getInstance().playerLost(tv);
        idle();
        // Purchases marked in the daily-limit test would otherwise make later tests run as a
        // bought app.
        BillingConnection.forgetPurchases();
        System.clearProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY);
        // The device search started the discovery platform; later tests in this JVM start their own.
        AppRuntime.stop();
        // Dropping the registry instance lets the next test build it anew.
        ChannelRegistry.instance = null;
    }

    @Test
    public void searchWithNoDeviceShowsTheNoDeviceState() {
        // setup() runs create, start and resume; the searching layout shows at once, and the
        // no-device layout only after discovery has found nothing, which is why that one is
        // polled.
        ActivityController<DeviceSearchActivity> controller = Robolectric.buildActivity(DeviceSearchActivity.class).setup();
        DeviceSearchActivity search = controller.get();
        assertEquals(View.VISIBLE, search.searchingLayout.getVisibility());
        waitFor(() -> search.noDeviceLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.searchingLayout.getVisibility());
        assertEquals(View.GONE, search.deviceRecycler.getVisibility());
        controller.destroy();
    }

    @Test
    public void aDeviceConnectedFromThePlayersIconIsCastToAndControlledFromTheCastPlayer() {
        ActivityController<AudioPlayer> player = Robolectric.buildActivity(AudioPlayer.class, song()).setup();
        // With no device connected, the mirrorCast icon leads to DeviceSearchActivity; the started
        // intent is consumed here and reused below to open the search.
        player.get().findViewById(R.id.mirrorCast).performClick();
        Intent toSearch = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(DeviceSearchActivity.class.getName(), toSearch.getComponent().getClassName());
        // Pausing and stopping the player models it going to the background while the search
        // screen is in front; it is restarted once the device is connected.
        player.pause().stop();

        ActivityController<DeviceSearchActivity> search = Robolectric.buildActivity(DeviceSearchActivity.class, toSearch).setup();
        // Reporting the Tv after the search is open, then idling, is what fills deviceRecycler
        // with its one row.
        DiscoveryManager.getInstance().playerFound(tv);
        idle();
        assertEquals(View.VISIBLE, search.get().deviceRecycler.getVisibility());
        // RecyclerView creates no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition(0) returns null.
        search.get().deviceRecycler.measure(0, 0);
        search.get().deviceRecycler.layout(0, 0, 1080, 1920);
        search.get().deviceRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The connection completes on another thread; clicking the row is expected to set
        // MainActivity.connectedDevice and finish the search.
        waitFor(() -> MainActivity.connectedDevice != null);
        assertEquals("Living room TV", MainActivity.connectedDevice.getFriendlyName());
        assertTrue(search.get().isFinishing());
        search.destroy();

        // Back on the player, the file is cast from WebService's address, then the cast player opens.
        player.restart().resume();
        // The cast happens when the player resumes: removing the /storage/emulated/0 root from the
        // song path gives /Music/01_song.mp3, which is appended after the host, port and a slash,
        // hence the double slash.
        Intent toCastPlayer = waitForNextStarted(player.get());
        assertEquals(Arrays.asList("http://127.0.0.1:4200//Music/01_song.mp3"), tv.calls);
        assertEquals(CastPlayerActivity.class.getName(), toCastPlayer.getComponent().getClassName());
        assertEquals("audio/*", toCastPlayer.getStringExtra("mimiType"));

        ActivityController<CastPlayerActivity> controller = Robolectric.buildActivity(CastPlayerActivity.class, toCastPlayer).setup();
        CastPlayerActivity cast = controller.get();
        // The cast player reads the Tv's position and length: 12000 ms shows as 00:12 and 60000 ms
        // as 01:00.
        waitFor(() -> cast.durationGo.getText().toString().equals("00:12") && cast.totalDuration.getText().toString().equals("01:00"));
        cast.play_pause.performClick();
        cast.muteMedia.performClick();
        // calls[0] is the cast URL, so these three clicks land at indexes 1 to 3; from the
        // reported 12000 ms the forward seek targets 17000, five seconds on.
        cast.findViewById(R.id.seekForwardBtn).performClick();
        waitFor(() -> tv.calls.size() == 4);
        assertEquals(Arrays.asList("pause", "mute true", "seek 17000"), tv.calls.subList(1, 4));
        controller.destroy();
    }

    @Test
    public void theCastPlayerStepsThroughTheSavedQueue() {
        connect();
        MediaItem first = item("a.mp4", "/storage/emulated/0/Movies/a.mp4");
        MediaItem second = item("b.mp4", "/storage/emulated/0/Movies/b.mp4");
        // The queue is read from the app's shared preferences as Gson JSON of the MediaItem list;
        // commit() writes it synchronously, before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.shared_prefs_file), 0).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.currently_playing_arraylist), new Gson().toJson(Arrays.asList(first, second))).commit();
        // Opened directly, the cast player has no player screen before it to set the address and
        // current path, so both are set here.
        MainActivity.phoneAddress = "127.0.0.1";
        MainActivity.castPath = first.path;
        // position 0 makes the first saved item the current one, which is why the first previous
        // click sends nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastPlayerActivity.class).putExtra("mimiType", "video/mp4").putExtra("position", 0);
        ActivityController<CastPlayerActivity> controller = Robolectric.buildActivity(CastPlayerActivity.class, intent).setup();
        CastPlayerActivity cast = controller.get();

        cast.findViewById(R.id.previousBtn).performClick(); // already at the first
        cast.findViewById(R.id.nextBtn).performClick();
        // Only a next or previous that actually moves sends setMediaSource, so the list grows by
        // one per real step: b first, then a.
        waitFor(() -> tv.calls.size() == 1);
        assertEquals("http://127.0.0.1:4200//Movies/b.mp4", tv.calls.get(0));
        assertEquals("b.mp4", cast.mediaName.getText().toString());
        cast.findViewById(R.id.nextBtn).performClick(); // already at the last
        cast.findViewById(R.id.previousBtn).performClick();
        waitFor(() -> tv.calls.size() == 2);
        assertEquals("http://127.0.0.1:4200//Movies/a.mp4", tv.calls.get(1));

        // Both steps counted as casts of the day: one more reaches the limit, and next casts nothing.
        new ConnectionListener(cast).recordTask();
        cast.findViewById(R.id.nextBtn).performClick();
        // With the limit reached, next shows the limit toast instead of casting, so calls stays at
        // the two step casts.
        idle();
        assertEquals(cast.getString(R.string.cast_limit_exceeded_for_today), ShadowToast.getTextOfLatestToast());
        assertEquals(2, tv.calls.size());
        controller.destroy();
    }

    @Test
    public void thePlayersCastAFileOfAStorageWithNoZeroInItsPath() {
        // A second user's storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/10"));
        connect();
        MainActivity.castPath = "/storage/emulated/10/Movies/a.mp4";
        // VideoPlayerActivity casts its path on setup; with the root /storage/emulated/10 removed,
        // /Movies/a.mp4 remains, and the expected URL needs no 0 in the path.
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("path", MainActivity.castPath)).setup();
        waitFor(() -> tv.calls.size() == 1);
        assertEquals("http://127.0.0.1:4200//Movies/a.mp4", tv.calls.get(0));

        ((App) RuntimeEnvironment.getApplication()).purchases = new ArrayList<>(Arrays.asList(item("a.jpg", "/storage/emulated/10/DCIM/a.jpg")));
        Robolectric.buildActivity(PhotoPreviewActivity.class).setup();
        waitFor(() -> tv.calls.size() == 2);
        assertEquals("http://127.0.0.1:4200//DCIM/a.jpg", tv.calls.get(1));
    }

    @Test
    public void thePhotoPreviewWithNoPhotoCastsNothing() {
        // As after a restart of the app: no photo list handed over, no path stored.
        connect();
        // With castPath null and no list given, setup plus idle must send nothing to the Tv.
        MainActivity.castPath = null;
        Robolectric.buildActivity(PhotoPreviewActivity.class).setup();
        idle();
        assertEquals(0, tv.calls.size());
    }

    @Test
    public void theDailyLimitAllowsItsCountThenOffersAnAdOrPremiumUntilTheAppIsBought() {
        connect();
        // Each round opens a fresh player on the song, which casts once and then opens the cast
        // player, so after round i the Tv holds i calls and every cast counts toward the day's
        // limit.
        for (int i = 1; i <= ConnectionListener.DAILY_TASK_LIMIT; i++) {
            AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, song()).setup().get();
            waitForNextStarted(player);
            assertEquals(i, tv.calls.size());
        }

        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, song()).setup().get();
        // Over the limit, the player shows a dialog instead of casting; it is found as the latest
        // dialog.
        Dialog limit = ShadowDialog.getLatestDialog();
        limit.findViewById(R.id.watchBtn).performClick(); // the ad stand-in never fills
        idle();
        // With no ad loaded, the watch button sends the user to MainActivity rather than casting.
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        limit.findViewById(R.id.permiumBtn).performClick();
        assertEquals(InAppActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        idle();
        // Neither button cast anything: the Tv still holds exactly DAILY_TASK_LIMIT calls.
        assertEquals(ConnectionListener.DAILY_TASK_LIMIT, tv.calls.size());

        App app = (App) RuntimeEnvironment.getApplication();
        // Marking the lifetime product bought and rerunning App.onCreate makes the app paid, after
        // which the limit no longer blocks and one more cast gets through.
        BillingConnection.markBought(app.getString(R.string.nsm_id_lifetime), "inapp");
        app.onCreate(); // the next start of the app
        waitForNextStarted(Robolectric.buildActivity(AudioPlayer.class, song()).setup().get());
        assertEquals(ConnectionListener.DAILY_TASK_LIMIT + 1, tv.calls.size());
    }

    /** The player opened on the song, as the audio list opens it. */
    private static Intent song() {
        return new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class)
                .putExtra("path", SONG).putExtra("position", 0).putExtra("direction", false);
    }

    private static MediaItem item(String name, String path) {
        MediaItem item = new MediaItem();
        item.name = name;
        item.path = path;
        return item;
    }

    /** The TV found and connected, as the device search does it. */
    private void connect() {
        DiscoveryManager.getInstance().playerFound(tv);
        idle();
        // Exactly one device is expected: the Tv reported just above.
        ConnectableDevice device = DiscoveryManager.getInstance().getAllDevices().get(0);
        device.connect();
        // Polled because connecting answers on another thread.
        waitFor(device::isConnected);
        MainActivity.connectedDevice = device;
    }

    static Intent waitForNextStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent; getNextStartedActivity removes the
        // intent it returns, so the first non-null result must be stored rather than fetched
        // again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        waitFor(done, 10);
    }

    /** Runs the main looper until the answers from the device's and the search's threads are in. */
    public static void waitFor(BooleanSupplier done, int seconds) {
        // With 10 seconds the deadline is now plus 10000 ms; the condition is checked before the
        // deadline, so one that becomes true at the very end still passes.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round delivers what other threads have posted since the last one; the 10 ms
            // sleep gives those threads time to run.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Same 1080 by 1920 layout as in the search test, so that view holders exist; DocumentsTest
     * uses it too.
     */
    public static void layOut(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
    }

    /** A TV that does what it is told; the discovery SDK reports such players to DiscoveryManager. */
    static final class Tv implements RemotePlayer {
        /**
         * Synchronized because commands arrive from device threads while the test thread reads the
         * size and entries.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        public String getFriendlyName() {
            return "Living room TV";
        }

        public String getModelName() {
            return "TV";
        }

        public String getServiceId() {
            return "Player";
        }

        public void connect() {
        }

        /**
         * Only the URL is recorded, since that is what the tests compare; the loop flag is not
         * kept.
         */
        public void setMediaSource(MediaInfo media, boolean loop) {
            calls.add(media.url);
        }

        public void play() {
            calls.add("play");
        }

        public void pause() {
            calls.add("pause");
        }

        public void seek(long position) {
            calls.add("seek " + position);
        }

        /**
         * Fixed at 12000 ms out of 60000 ms, the values the cast player's labels and the forward
         * seek are checked against.
         */
        public long getPosition() {
            return 12000;
        }

        public long getDuration() {
            return 60000;
        }

        public double getVolume() {
            return 0.5;
        }

        public void setVolume(double volume) {
            calls.add("volume " + volume);
        }

        /**
         * Each setter records a readable form, for example setMute(true) as mute true.
         */
        public void setMute(boolean mute) {
            calls.add("mute " + mute);
        }
    }
}
