/*
 * Checks the audio list screen over files written to external storage before each test: three mp3
 * files in two folders, plus a text file that must not be listed. open() waits for the folder
 * strip's adapter. shown() reads the adapter's filtered list, which search and folder choice
 * narrow. layout() gives a list a fixed 1080 by 1920 size so rows exist to click. The tests drive
 * the search box, the sort dialog and a row click into AudioPlayer.
 */
package com.example.mirroring2024.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FolderAdapter;
import app.adapters.MultiTypeAdapter;

import com.example.mirroring2024.CastTest;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.util.List;

import mediastore.MediaStoreFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Runs with a plain Application, so the app's own App class and its start-up work are not created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudiosActivityTest {
    /**
     * Kept so the player test can compare against the path MediaStoreFiles.put returned.
     */
    private File aSong;

    @Before
    public void putAudioFiles() throws Exception {
        MediaStoreFiles.register();
        // b is written before a, so the a, b, c order checked later is not just the order of
        // writing.
        MediaStoreFiles.put("Music/Rock/b_song.mp3", new byte[300]);
        aSong = MediaStoreFiles.put("Music/Rock/a_song.mp3", new byte[100]);
        MediaStoreFiles.put("Podcasts/c_talk.mp3", new byte[200]);
        // Not audio, and it is never expected among the listed names.
        MediaStoreFiles.put("Podcasts/notes.txt", new byte[10]);
    }

    /** Opens the screen and waits for the list (loaded off the main thread) and the folders. */
    private AudiosActivity open() {
        AudiosActivity audios = Robolectric.buildActivity(AudiosActivity.class).setup().get();
        CastTest.waitFor(() -> audios.folderRecycler.getAdapter() != null, 10);
        return audios;
    }

    private static List<String> shown(AudiosActivity audios) {
        return MediaStoreFiles.names((List<?>) ((MultiTypeAdapter) audios.recyclerView.getAdapter()).filtered);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheAudioFilesAndTheirFolders() {
        AudiosActivity audios = open();
        assertEquals(List.of("a_song.mp3", "b_song.mp3", "c_talk.mp3"), shown(audios));
        layout(audios.recyclerView);
        View firstRow = audios.recyclerView.getChildAt(0);
        assertEquals("a_song.mp3", ((TextView) firstRow.findViewById(R.id.audioTitle)).getText().toString());
        List<String> folders = MediaStoreFiles.names(((FolderAdapter) audios.folderRecycler.getAdapter()).folders);
        assertEquals("All Audios", folders.get(0));
        // The two folders may come in either order, so they are sorted before comparing. Position
        // 0 is the all-audios entry.
        assertEquals(List.of("Podcasts", "Rock"), folders.subList(1, 3).stream().sorted().toList());
        assertEquals(3, folders.size());
    }

    @Test
    public void aFolderTapListsItsFilesThoughOneHasNoDuration() {
        AudiosActivity audios = open();
        layout(audios.folderRecycler);
        List<String> folders = MediaStoreFiles.names(((FolderAdapter) audios.folderRecycler.getAdapter()).folders);
        // Finds Podcasts by name, since its position in the strip is not fixed.
        audios.folderRecycler.findViewHolderForAdapterPosition(folders.indexOf("Podcasts")).itemView.performClick();
        CastTest.waitFor(() -> shown(audios).equals(List.of("c_talk.mp3")), 10);
    }

    @Test
    public void typingAndTheKeyboardSearchNarrowTheList() {
        AudiosActivity audios = open();
        audios.searchBtn.performClick();
        assertEquals(View.VISIBLE, audios.searchLayout.getVisibility());
        // Upper-case TALK still finds c_talk.mp3, so matching ignores case. The list narrows as
        // the text changes, with no search key pressed.
        audios.searchText.setText("TALK");
        assertEquals(List.of("c_talk.mp3"), shown(audios));
        audios.searchText.setText("song");
        // The keyboard's search action gives the same narrowing for song.
        audios.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("a_song.mp3", "b_song.mp3"), shown(audios));
    }

    @Test
    public void theChosenSortOrderIsKeptForTheNextVisit() {
        AudiosActivity audios = open();
        audios.sortByBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With this data the choice gives Z to A: c_talk, b_song, a_song.
        dialog.findViewById(R.id.sortByAscending).performClick();
        dialog.findViewById(R.id.sortByDone).performClick();
        List<String> chosen = shown(audios);
        assertEquals(List.of("c_talk.mp3", "b_song.mp3", "a_song.mp3"), chosen);

        // A fresh activity reads the saved order, so it shows the same list without the dialog
        // being opened.
        AudiosActivity again = open();
        assertEquals(chosen, shown(again));
        // Done with the saved choice left as it is keeps that order.
        again.sortByBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sortByDone).performClick();
        assertEquals(chosen, shown(again));
    }

    @Test
    public void aRowOpensThePlayerOnThatFile() {
        AudiosActivity audios = open();
        layout(audios.recyclerView);
        // The first row is a_song.mp3 in the default name order.
        audios.recyclerView.getChildAt(0).performClick();
        Intent toPlayer = shadowOf(audios).getNextStartedActivity();
        assertEquals(AudioPlayer.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(aSong.getPath(), toPlayer.getStringExtra("path"));

        AudioPlayer player = Robolectric.buildActivity(AudioPlayer.class, toPlayer).setup().get();
        assertEquals("a_song.mp3", player.tvVideoTitle.getText().toString());
        // The player shows its audio icon and plays the file through its VideoView.
        assertEquals(View.VISIBLE, player.iconAudio.getVisibility());
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(aSong.getPath(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
