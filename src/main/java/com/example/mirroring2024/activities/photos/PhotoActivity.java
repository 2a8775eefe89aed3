package com.example.mirroring2024.activities.photos;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.listeners.GridSpanSizeLookup;
import app.photo.listeners.PhotoActivityClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.adapters.FolderAdapter;
import app.adapters.PhotoAdapter;

import runnables.DateSortTask;

import interfaces.BucketCallback;
import interfaces.MediaCallback;

import app.utils.PrefsStore;

import comparators.OrderComparator;

import app.media.query.MediaQueryTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sorting.SizeComparator;

/**
 * Shows device photos in a grid with a horizontal strip of folders. The results arrive from
 * MediaQueryTask through the MediaCallback and BucketCallback methods below.
 */
public class PhotoActivity extends BaseActivity implements MediaCallback, BucketCallback {

    public TextView folderNameText;
    public RecyclerView folderRecycler;
    public TextView noFolderText;
    public PhotoActivity activity;
    public List<MediaItem> photos = new ArrayList<>();
    public PrefsStore prefsStore;
    public ArrayList<MediaItem> folders = new ArrayList<>();
    public GridLayoutManager layoutManager;
    public LottieAnimationView loadingAnimation;
    public ImageView mirrorCast;
    public RecyclerView photoRecycler;
    public PhotoAdapter photoAdapter;
    public ImageView backPhoto;
    // Read by the listeners when they run; they carry no value.
    public static int DEFAULT_POSITION, REQUEST_CODE;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        activity = this;
        prefsStore = new PrefsStore(this);
        new SimpleDateFormat("yyyy/MM/dd");
        folderNameText = findViewById(R.id.tvFolderName);
        mirrorCast = findViewById(R.id.mirrorCast);
        TextView folderNameButton = findViewById(R.id.btnFolderName);
        folderRecycler = findViewById(R.id.folderRecycler);
        noFolderText = findViewById(R.id.tvNoFolderFound);
        loadingAnimation = findViewById(R.id.animLoading);
        photoRecycler = findViewById(R.id.photoRecycler);
        backPhoto = findViewById(R.id.backPhoto);
        TextView sortByButton = findViewById(R.id.sortByBtn);


        // All views must be bound before the query starts, because its callbacks write to the
        // loading animation, the message text and the recyclers.
        new MediaQueryTask(this,"activity").execute();

        backPhoto.setOnClickListener(new PhotoActivityClickListener(this,0));
        mirrorCast.setOnClickListener(new PhotoActivityClickListener(this,1));

        // The icon follows the static MainActivity.connectedDevice. onResume repeats this check so
        // a connection made on another screen shows up on return.
        if (MainActivity.connectedDevice != null) {
            mirrorCast.setImageResource(R.drawable.filled_casting);
        } else {
            mirrorCast.setImageResource(R.drawable.casting);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        String phoneAddress = MainActivity.phoneAddress;
        if (MainActivity.connectedDevice != null) {
            mirrorCast.setImageResource(R.drawable.filled_casting);
        } else {
            mirrorCast.setImageResource(R.drawable.casting);
        }
    }

    @Override
    public final void onBucketsLoaded(ArrayList<MediaItem> bucketResults) {

        // A null list and an empty list both lead to the "No Folder Found!" branch.
        if (bucketResults != null && bucketResults.size() > 0) {
            // folders and bucketResults are the same list. The "All Photos" entry inserted at
            // index 0 therefore also reaches FolderAdapter, and the header text reads "All
            // Photos".
            folders = bucketResults;
            MediaItem allPhotosFolder = new MediaItem();
            allPhotosFolder.name = "All Photos";
            // Relies on photos holding at least one item, so media must finish loading before
            // folders do. The first photo's cover is used for "All Photos".
            allPhotosFolder.path = photos.get(0).path;
            folders.add(0, allPhotosFolder);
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


    /**
     * Sorts the photos based on the current sorting preference.
     * The sorting can be by date, ascending, descending, or size.
     * For ascending, descending and size it creates a new PhotoAdapter and sets it to the photoRecycler.
     */
    public final void sortPhotos() {
        // A sort order matching none of the four values leaves the list and the current adapter
        // unchanged.
        if (prefsStore.getSortOrder().equals("date")) {
            // Sorting by date runs on a single background thread
            Executor executor = Executors.newSingleThreadExecutor();
            // The task receives its own executor. Unlike the other branches, no adapter is set
            // here.
            executor.execute(new DateSortTask(3, this, executor));
        } else if (prefsStore.getSortOrder().equals("ascending")) {
            Collections.sort(photos, new OrderComparator(2));
            photoAdapter = new PhotoAdapter(this, photos);
            photoRecycler.setAdapter(photoAdapter);
        } else if (prefsStore.getSortOrder().equals("descending")) {
            Collections.sort(photos, new OrderComparator(1));
            photoAdapter = new PhotoAdapter(this, photos);
            photoRecycler.setAdapter(photoAdapter);
        } else if (prefsStore.getSortOrder().equals("size")) {
            SizeComparator sizeComparator = new SizeComparator(this, 2);
            Collections.sort(photos, sizeComparator);
            photoAdapter = new PhotoAdapter(this, photos);
            photoRecycler.setAdapter(photoAdapter);
        }
        // The date sort shows the grid once its adapter is set (androidx.activity.b_2 kind 11);
        // the others have set theirs by now.
        if (!prefsStore.getSortOrder().equals("date")) {
            photoRecycler.setVisibility(View.VISIBLE);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the grid from photos in the saved sort order (MediaQueryTask, after loading them all).
     */
    public final void setupAdapter() {
        sortPhotos();
    }

    /**
     * Called when the loading operation is finished.
     * Hides the loading animation and processes the list of photos.
     * If photos are available, updates the photos list, sorts them, and sets up the grid span size.
     * If no photos are found, hides the photo RecyclerView and displays a "No Photo Found!" message.
     *
     * @param list The list of photos to be displayed.
     */
    @Override
    public final void onLoaded(List<MediaItem> list) {
        loadingAnimation.setVisibility(View.GONE);
        // An empty list hides the grid and reuses noFolderText for the message.
        if (list.size() > 0) {
            photos = list;
            sortPhotos();
            layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, 1));
            return;
        }
        photoRecycler.setVisibility(View.GONE);
        noFolderText.setVisibility(View.VISIBLE);
        noFolderText.setText("No Photo Found!");
    }

    @Override
    public final void onLoadStart() {
        loadingAnimation.setVisibility(View.VISIBLE);
        noFolderText.setVisibility(View.GONE);
    }
}
