/*
 * Checks the video grid, its folder strip, sorting and opening a video. Before each test,
 * MediaStoreFiles writes three videos to external storage. open() clears the static connected
 * device and waits until the folder strip has an adapter. Tests then click view holders laid out
 * by CastTest.layOut and wait for the grid to change. Each sort is checked twice: in the grid, and
 * in the play queue the screen saves to shared preferences as JSON.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.adapters.FolderAdapter;

import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.videos.VideoPlayerActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;
import com.google.gson.Gson;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void putVideos() throws Exception {
        MediaStoreFiles.register();
        long jan1 = 1704110400000L; // 2024-01-01 12:00 UTC
        // Sizes are 300, 100 and 200 bytes. b is newest (two days after the base time), a is one
        // day after it and c is at it. So newest first is b, a, c, and largest first is a, c, b.
        video("Movies/Trips/a.mp4", 300, jan1 + DAY);
        video("Movies/Trips/b.mp4", 100, jan1 + 2 * DAY);
        video("DCIM/Camera/c.mp4", 200, jan1);
    }

    @Test
    public void gridAndFolderStripShowTheVideosAndAFolderTapNarrowsThem() {
        VideosActivity screen = open();
        // The default order matches newest first.
        assertEquals(Arrays.asList("b.mp4", "a.mp4", "c.mp4"), MediaStoreFiles.names(screen.getVideoAdapter().videos));
        FolderAdapter folders = (FolderAdapter) screen.folderRecycler.getAdapter();
        assertEquals(Arrays.asList("All Videos", "Trips", "Camera"), MediaStoreFiles.names(folders.folders));

        CastTest.layOut(screen.folderRecycler);
        // Position 2 is the Camera folder, which holds only c.mp4.
        screen.folderRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        CastTest.waitFor(() -> screen.getVideoAdapter().getItemCount() == 1, 10);
        assertEquals(Arrays.asList("c.mp4"), MediaStoreFiles.names(screen.getVideoAdapter().videos));
    }

    @Test
    public void aFolderWithVideosAfterAFolderFoundEmptyShowsTheGridAgain() {
        VideosActivity screen = open();
        // Deleted after the screen has loaded, so Camera is still in the strip but its query now
        // finds nothing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/c.mp4").delete());
        CastTest.layOut(screen.folderRecycler);
        screen.folderRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        CastTest.waitFor(() -> screen.noFolderText.getVisibility() == View.VISIBLE, 10);
        assertEquals(View.GONE, screen.gridView.getVisibility());

        // Trips still holds a.mp4 and b.mp4, so the grid comes back with two items.
        screen.folderRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        CastTest.waitFor(() -> screen.getVideoAdapter().getItemCount() == 2, 10);
        assertEquals(View.VISIBLE, screen.gridView.getVisibility());
    }

    @Test
    public void eachSortOrderGivesTheComparatorsOrderAndSavesItAsTheQueue() {
        VideosActivity screen = open();
        // Largest first: a (300), c (200), b (100).
        assertSortedAs(screen, R.id.sortBySize, "size", "a.mp4", "c.mp4", "b.mp4");
        assertSortedAs(screen, R.id.sortByDate, "date", "b.mp4", "a.mp4", "c.mp4");
        // "ascending" is bound to the name comparator that puts Z first, "descending" to A first.
        assertSortedAs(screen, R.id.sortByAscending, "ascending", "c.mp4", "b.mp4", "a.mp4");
        assertSortedAs(screen, R.id.sortByDescending, "descending", "a.mp4", "b.mp4", "c.mp4");
    }

    @Test
    public void aVideoWhoseFileIsGoneSortsAfterTheDatedOnes() {
        VideosActivity screen = open();
        // Name order comes first, so the grid reads c, b, a before the date sort.
        DocumentsTest.sortBy(screen.findViewById(R.id.sortByBtn), R.id.sortByAscending);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Movies/Trips/b.mp4").delete());
        // b.mp4 no longer exists on disk, so it lands after a and c instead of first as the
        // newest.
        assertSortedAs(screen, R.id.sortByDate, "date", "a.mp4", "c.mp4", "b.mp4");
    }

    @Test
    public void aTileOpensThePlayerOnThatFileWithItsTitle() {
        VideosActivity screen = open();
        CastTest.layOut(screen.gridView);
        // In the default date order position 1 is a.mp4, so the player should get its absolute
        // path and that position.
        screen.gridView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String path = new File(Environment.getExternalStorageDirectory(), "Movies/Trips/a.mp4").getAbsolutePath();
        assertEquals(path, intent.getStringExtra("path"));
        assertEquals(1, intent.getIntExtra("position", -1));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("a.mp4", ((TextView) player.findViewById(R.id.tvVideoTitle)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(path, video.getVideoURIString());
        // ShadowVideoView records the URI string set on the view and that playback was started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // With no device connected, the cast button looks for one.
        player.findViewById(R.id.mirrorCast).performClick();
        assertEquals(DeviceSearchActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Picks a sort through the dialog, then checks three things: the grid order, the saved sort
     * name, and the queue kept under currently_playing_arraylist. Gson reads the queue back as
     * MediaItem[], and it must list the same names in the same order.
     */
    private static void assertSortedAs(VideosActivity screen, int radio, String order, String... expected) {
        DocumentsTest.sortBy(screen.findViewById(R.id.sortByBtn), radio);
        assertEquals(Arrays.asList(expected), MediaStoreFiles.names(screen.getVideoAdapter().videos));
        assertEquals(order, screen.getPrefs().getSortOrder());
        String queue = screen.getSharedPreferences(screen.getString(R.string.shared_prefs_file), 0)
                .getString(screen.getString(R.string.currently_playing_arraylist), null);
        assertEquals(Arrays.asList(expected), MediaStoreFiles.names(Arrays.asList(new Gson().fromJson(queue, MediaItem[].class))));
    }

    private static VideosActivity open() {
        // connectedDevice is static, so a value left by another test would change what the cast
        // button does.
        MainActivity.connectedDevice = null;
        VideosActivity screen = Robolectric.buildActivity(VideosActivity.class).setup().get();
        CastTest.waitFor(() -> screen.folderRecycler.getAdapter() != null, 10);
        return screen;
    }

    private static void video(String path, int size, long modified) throws Exception {
        // setLastModified returns false when it cannot set the time, which would quietly spoil the
        // date orders.
        assertTrue(MediaStoreFiles.put(path, new byte[size]).setLastModified(modified));
    }
}
