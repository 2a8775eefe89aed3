/*
 * Acts as the phone app in RemotePlayerTest's end-to-end cast, running in its own JVM. It
 * registers a photo and a video in a media store under a temporary storage root and starts
 * WebService. It connects to the first device the search screen finds, then casts the photo from
 * the preview screen and the video from the player. The video flow ends in the cast player, where
 * it pauses and seeks forward. The steps must run in this order because each screen uses the
 * device connection from the search. The printed APP CAST and APP POSITION lines are what
 * RemotePlayerTest compares with the TV's output.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.example.mirroring2024.activities.CastPlayerActivity;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.server.WebService;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import mediastore.MediaStoreFiles;
import network.NetworkUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's side of RemotePlayerTest's end-to-end cast, run in a JVM of its own inside the test's
 * network namespace beside the stand-in TV: java -cp (test class path) org.junit.runner.JUnitCore
 * com.example.mirroring2024.CastNode
 * The app finds the TV in the device search and connects, casts a photo from the preview and a
 * video from the player, then pauses and seeks forward on the cast player. It prints
 * "APP CAST bytes sha-256 address" for each file and "APP POSITION ms" for the position at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CastNode {
    /**
     * Gives a new temporary root for the emulated storage on each run.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void castsAPhotoAndAVideoToTheTv() throws Exception {
        // Sets the phone address to loopback, the same host printCast puts in the addresses it
        // prints.
        System.setProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY, "127.0.0.1");
        // The storage root ends in storage/emulated/0, the part of each file's path that printCast
        // splits on.
        ShadowEnvironment.setExternalStorageDirectory(folder.newFolder("storage", "emulated", "0").toPath());
        MediaStoreFiles.register();
        // The two files are 40,000 and 300,000 bytes of seeded random data, so their contents
        // differ and RemotePlayerTest can match them by size and hash.
        File photo = MediaStoreFiles.put("DCIM/Camera/photo.jpg", content(40_000));
        File video = MediaStoreFiles.put("Movies/clip.mp4", content(300_000));
        // The system runs WebService from the first startService on; Robolectric only records those.
        Robolectric.buildService(WebService.class).create().startCommand(0, 1);

        ActivityController<DeviceSearchActivity> search = Robolectric.buildActivity(DeviceSearchActivity.class).setup();
        RecyclerView devices = search.get().deviceRecycler;
        // The device list fills in only once the TV has been found, so the first row is clicked
        // only after at least one item appears.
        CastTest.waitFor(() -> devices.getAdapter().getItemCount() > 0, 90);
        CastTest.layOut(devices);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        CastTest.waitFor(() -> MainActivity.connectedDevice != null, 30);
        assertEquals("Stand-in TV", MainActivity.connectedDevice.getFriendlyName());
        // The search screen is destroyed once connected; the connection stays in the static
        // MainActivity.connectedDevice.
        search.destroy();

        // The preview casts the photo it opens on, to the device connected before.
        PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // Exactly one photo is expected, the one put in DCIM/Camera above.
        CastTest.waitFor(() -> photos.photoRecycler.getChildCount() == 1, 10);
        photos.photoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Building the preview from the intent the photo screen started is what casts the photo.
        Robolectric.buildActivity(PhotoPreviewActivity.class, shadowOf(photos).getNextStartedActivity()).setup();
        printCast(photo);

        // The player casts the video at once and hands over to the cast player when it plays.
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        CastTest.waitFor(() -> videos.gridView.getAdapter() != null && videos.gridView.getAdapter().getItemCount() == 1, 10);
        CastTest.layOut(videos.gridView);
        videos.gridView.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        printCast(video);
        // When playback starts, the player opens the cast player; the test waits for that intent
        // rather than reading it at once.
        Intent toCastPlayer = CastTest.waitForNextStarted(player);
        assertEquals(CastPlayerActivity.class.getName(), toCastPlayer.getComponent().getClassName());

        CastPlayerActivity cast = Robolectric.buildActivity(CastPlayerActivity.class, toCastPlayer).setup().get();
        // "01:00" in the total duration shows the TV has answered with its length; the controls
        // are used only after that.
        CastTest.waitFor(() -> cast.totalDuration.getText().toString().equals("01:00"), 30);
        // The click pauses the video; RemotePlayerTest expects a PAUSED status from the TV after
        // this.
        cast.play_pause.performClick();
        // The seek moves 5000 ms further on, matching the two PAUSED positions RemotePlayerTest
        // expects.
        cast.findViewById(R.id.seekForwardBtn).performClick();
        position(); // the seek goes out once this position has come back
        System.out.println("APP POSITION " + position());
    }

    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the same content on every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /**
     * Prints the byte count, the SHA-256 as lowercase hex and the address on port 4200, for
     * RemotePlayerTest to match against what the TV fetched.
     */
    private static void printCast(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        // Keeps what follows the first "/0" in the file path, the path below the storage root made
        // at the start.
        String path = file.getPath().split("/0", 2)[1];
        System.out.println("APP CAST " + bytes.length + " " + hex + " http://127.0.0.1:4200/" + path);
    }

    /** The TV's position, asked after every command sent before it has been answered. */
    private static long position() {
        // -1 marks "no answer yet", since a reported position is never negative.
        AtomicLong position = new AtomicLong(-1);
        MainActivity.connectedDevice.getCapability(MediaControl.class).getPosition(new MediaControl.PositionListener() {
            @Override
            public void onSuccess(Long millis) {
                position.set(millis);
            }

            @Override
            public void onError(ServiceCommandError error) {
                // An error reply throws instead of setting a value, so waitFor never sees a
                // position.
                throw new AssertionError(error);
            }
        });
        // Waits until onSuccess has stored a position of 0 or more.
        CastTest.waitFor(() -> position.get() >= 0, 30);
        return position.get();
    }
}
