/*
 * Lists the device's videos in a grid with a horizontal folder strip, sorted by a saved
 * preference. loadVideos shows the loading animation and starts LoadVideosRoutine on an IO
 * coroutine; results come back through onLoadStart, onLoaded and onBucketsLoaded. onLoaded stores
 * the list in videos, and sortVideos picks one of four sort methods, each of which sorts videos in
 * place, builds a fresh VideoAdapter and saves the same order as JSON in shared preferences. The
 * cast icon mirrors the static MainActivity.connectedDevice on create and resume.
 */
package com.example.mirroring2024.activities.videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FileDateComparator;
import app.callbacks.ModelComparator;
import app.callbacks.SortComparator;

import com.airbnb.lottie.LottieAnimationView;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import listeners.LoadVideosRoutine;
import app.listeners.VideosClickListener;

import app.adapters.FolderAdapter;
import adapters.VideoAdapter;

import interfaces.BucketCallback;
import interfaces.MediaCallback;

import app.utils.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import com.google.gson.Gson;

import kotlin.coroutines.EmptyCoroutineContext;

import files.SiteFiles;

public final class VideosActivity extends BaseActivity implements MediaCallback, BucketCallback {

    public Context context;
    public TextView folderNameText;
    public RecyclerView folderRecycler;
    public TextView noFolderText;
    public ImageView backArrow,  mirrorCast;
    /**
     * Replaced wholesale by onLoaded and sorted in place by the sort methods; the adapter and the
     * saved queue are built from it right after each sort.
     */
    public List<MediaItem> videos = new ArrayList<>();
    public PrefsStore prefsStore;
    public ArrayList<MediaItem> folders = new ArrayList<>();
    public VideoAdapter videoAdapter;
    public RecyclerView gridView;
    public GridLayoutManager gridLayoutManager;
    public LottieAnimationView loadingAnimation;
    public TextView sortByButton;
    public String sortOption;
    public long lastRefresh;
    public SimpleDateFormat sdf;
    // Read by the listeners and comparators when they run; they carry no value.
    public static int requestCode, REQUEST_CODE, initMarker;

    /**
     * Called when the activity is starting.
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        // Must come before the PrefsStore line, because getContext() returns this field and would
        // still be null otherwise.
        context = this;
        prefsStore = new PrefsStore(this.getContext());
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        SiteFiles.attach(this);
        gridView = findViewById(R.id.recyclerView);
        backArrow = findViewById(R.id.backArrow);
        sortByButton = findViewById(R.id.sortByBtn);
        folderNameText = findViewById(R.id.tvFolderName);
        folderRecycler = findViewById(R.id.folderRecycler);
        noFolderText = findViewById(R.id.tvNoFolderFound);
        loadingAnimation = findViewById(R.id.animLoading);
        mirrorCast = findViewById(R.id.mirrorCast);

        // Called before the click listeners are set; the load result arrives later through the
        // callbacks below.
        loadVideos("activity");

        backArrow.setOnClickListener(new VideosClickListener(this, 0));
        sortByButton.setOnClickListener(new VideosClickListener(this, 1));
        mirrorCast.setOnClickListener(new VideosClickListener(this, 2));

        if (MainActivity.connectedDevice != null) {
            mirrorCast.setImageResource(R.drawable.filled_casting);
        } else {
            mirrorCast.setImageResource(R.drawable.casting);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The icon follows a device connected (device search) or disconnected on another screen.
        mirrorCast.setImageResource(MainActivity.connectedDevice != null ? R.drawable.filled_casting : R.drawable.casting);
    }

    @Override
    public final void onDestroy() {
        // Undoes the SiteFiles.attach made in onCreate, before the superclass teardown.
        SiteFiles.detach();
        super.onDestroy();
    }


    @Override
    public final void onBucketsLoaded(ArrayList<MediaItem> bucketResults) {
        // folders and bucketResults name one list, so the insert at index 0 changes both. With
        // buckets [Camera, Downloads] the list becomes [All Videos, Camera, Downloads], the label
        // shows "All Videos" and FolderAdapter gets all three.
        if (bucketResults != null && !bucketResults.isEmpty()) {
            folders = bucketResults;
            MediaItem allVideosFolder = new MediaItem();
            allVideosFolder.name = "All Videos";
            // The entry takes the first loaded video's path, so videos needs at least one item by
            // the time buckets arrive.
            allVideosFolder.path = videos.get(0).path;
            folders.add(0, allVideosFolder);
            folderNameText.setText(bucketResults.get(0).name);

            FolderAdapter folderAdapter = new FolderAdapter(this, bucketResults);
            folderRecycler.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
            folderRecycler.setAdapter(folderAdapter);
        } else {
            folderNameText.setText("Select");
            noFolderText.setVisibility(View.VISIBLE);
            noFolderText.setText("No Folder Found!");
        }
    }

    @Override
    public final void onLoadStart() {
        // Unlike loadVideos, this leaves the grid's visibility unchanged.
        loadingAnimation.setVisibility(View.VISIBLE);
        noFolderText.setVisibility(View.GONE);
    }

    @Override
    public final void onLoaded(List<MediaItem> list) {
        loadingAnimation.setVisibility(View.GONE);
        // An empty result hides the grid and shows the message instead of sorting.
        if (!list.isEmpty()) {
            videos = list;
            sortVideos();
            // Shown after sortVideos so the grid appears with its new adapter already set.
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            noFolderText.setVisibility(View.VISIBLE);
            noFolderText.setText("No Video Found!");
        }
    }

    /**
     * Each call builds a new CoroutineScope on the IO dispatcher; nothing in this class keeps or
     * cancels it. The from value is passed to LoadVideosRoutine unchanged.
     */
    public final void loadVideos(String from) {
        loadingAnimation.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        noFolderText.setVisibility(View.GONE);
        // Starts loading the videos in a coroutine
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadVideosRoutine(this, from, null));
    }

    public final void sortVideos() {
        // The literal comes first, so a null preference matches nothing rather than throwing. With
        // a value outside the four, no sort runs, no adapter is set and the grid keeps whatever
        // adapter it had.
        if ("date".equals(getPrefs().getSortOrder())) {
            sortByDate();
        } else if ("ascending".equals(getPrefs().getSortOrder())) {
            sortByAscending();
        } else if ("descending".equals(getPrefs().getSortOrder())) {
            sortByDescending();
        } else if ("size".equals(getPrefs().getSortOrder())) {
            sortBySize();
        }
    }

    public final void sortBySize() {
        // Sorts videos in place, so the list onLoaded received is reordered too; the new adapter
        // and the saved queue are then built from that order.
        Collections.sort(videos, new SortComparator(new ModelComparator(7), 9));
        videoAdapter = new VideoAdapter(this, videos);
        gridView.setAdapter(getVideoAdapter());
        saveQueue(videos);
    }

    public final void sortByDate() {
        // Same steps as sortBySize, with a comparator that also takes this activity.
        Collections.sort(videos, new SortComparator(new FileDateComparator(this, 2), 11));
        videoAdapter = new VideoAdapter(this, videos);
        gridView.setAdapter(getVideoAdapter());
        saveQueue(videos);
    }

    public final void sortByAscending() {
        Collections.sort(videos, new SortComparator(new ModelComparator(8), 10));
        videoAdapter = new VideoAdapter(this, videos);
        gridView.setAdapter(getVideoAdapter());
        saveQueue(videos);
    }

    public final void sortByDescending() {
        Collections.sort(videos, new SortComparator(new ModelComparator(6), 8));
        videoAdapter = new VideoAdapter(this, videos);
        gridView.setAdapter(getVideoAdapter());
        saveQueue(videos);
    }

    public final void saveQueue(List<MediaItem> mediaItems) {
        // Mode 0 is Context.MODE_PRIVATE; the file and key names come from string resources.
        SharedPreferences.Editor edit = getContext().getSharedPreferences(getContext().getResources().getString(R.string.shared_prefs_file), 0).edit();
        // Gson writes the list as one JSON array; an empty list gives "[]".
        String json = new Gson().toJson(mediaItems);
        edit.putString(getContext().getResources().getString(R.string.currently_playing_arraylist), json);
        // apply writes in the background and reports no failure, so the queue may reach disk after
        // this method returns.
        edit.apply();
    }


    public final Context getContext() {
        return context;
    }

    public final PrefsStore getPrefs() {
        return prefsStore;
    }

    public final String getSortOption() {
        return sortOption;
    }

    public final VideoAdapter getVideoAdapter() {
        return videoAdapter;
    }

    // The names VideosClickListener, GridSpanSizeLookup and VideosLoadCoroutine call.
    public final PrefsStore getSortPrefs() {
        return getPrefs();
    }

    public final VideoAdapter getAdapter() {
        return getVideoAdapter();
    }

    public final void setupAdapter() {
        // Re-sorts and rebinds the current videos without loading them again from storage.
        sortVideos();
    }

}
