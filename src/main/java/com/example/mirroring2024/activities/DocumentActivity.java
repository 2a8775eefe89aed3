/*
 * Document browser. onCreate binds the views, loads a banner, starts DocumentLoader with origin
 * "activity", and wires the back, cast, search and sort controls by kind. Results come back
 * through the BucketCallback and MediaCallback methods: a folder list fills the horizontal chip
 * strip, and a document list replaces documentList, is sorted and gets a new adapter. Because
 * every load builds a new DeviceListAdapter, code that needs the current one asks
 * getDocumentAdapter instead of keeping a reference.
 */
package com.example.mirroring2024.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.SearchTextWatcher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DeviceListAdapter;
import app.adapters.FolderAdapter;
import app.callbacks.DocumentClickListener;
import app.callbacks.DocumentLoader;
import app.callbacks.ModelComparator;
import app.callbacks.SearchEditorListener;
import app.callbacks.SortComparator;
import app.handlers.AdManager;
import app.utils.PrefsStore;
import interfaces.BucketCallback;
import interfaces.MediaCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.example.mirroring2024.models.MediaItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The phone's PDF, Excel and Word files (DocumentLoader, then LoadDocumentsCoroutine on the main
 * thread), with a search bar, a sort dialog and a strip of the folders that hold documents.
 */
public final class DocumentActivity extends BaseActivity implements BucketCallback, MediaCallback {
    public static final int REQUEST_CODE = 0;
    public static final int initMarker = 0;

    /**
     * Raw list of MediaItem, replaced rather than cleared on each load.
     */
    public ArrayList documentList = new ArrayList();
    /**
     * Folder chips; after onBucketsLoaded, its first entry is the "All Documents" chip.
     */
    public ArrayList folders = new ArrayList();
    public DeviceListAdapter adapter;
    public String sortByOption;
    public RecyclerView.LayoutManager recyclerViewLayoutManager;
    public PrefsStore sharePrefs;
    public SimpleDateFormat sdf;
    public RecyclerView recyclerView;
    public RecyclerView folderRecycler;
    public ImageView backArrow;
    public ImageView searchBtn;
    public ImageView mirrorCast;
    public TextView sortByBtn;
    public RelativeLayout searchLayout;
    public EditText searchText;
    public LottieAnimationView animLoading;
    public TextView noTextFound;
    public RelativeLayout adArea;
    public TextView adTextArea;
    public ShimmerFrameLayout adContainer;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_document);
        this.adArea = (RelativeLayout) findViewById(R.id.adArea);
        this.adTextArea = (TextView) findViewById(R.id.adTextArea);
        this.adContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        this.sdf = new SimpleDateFormat("yyyy/MM/dd");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.folderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);
        this.recyclerViewLayoutManager = new GridLayoutManager(this, 1);
        this.backArrow = (ImageView) findViewById(R.id.backArrow);
        this.searchBtn = (ImageView) findViewById(R.id.searchBtn);
        this.mirrorCast = (ImageView) findViewById(R.id.mirrorCast);
        this.sortByBtn = (TextView) findViewById(R.id.sortByBtn);
        this.searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        this.searchText = (EditText) findViewById(R.id.searchText);
        this.animLoading = (LottieAnimationView) findViewById(R.id.animLoading);
        this.noTextFound = (TextView) findViewById(R.id.tvNoFolderFound);
        this.sharePrefs = new PrefsStore(this);
        new AdManager(this, this).loadBanner(this.adArea, this.adTextArea);
        loadDocuments("activity");
        // Kinds 0-3 stand for back, cast, search and sort, as the views they are set on show.
        this.backArrow.setOnClickListener(new DocumentClickListener(this, 0));
        this.mirrorCast.setOnClickListener(new DocumentClickListener(this, 1));
        this.searchBtn.setOnClickListener(new DocumentClickListener(this, 2));
        this.sortByBtn.setOnClickListener(new DocumentClickListener(this, 3));
        this.searchText.addTextChangedListener(new SearchTextWatcher(this, 2));
        this.searchText.setOnEditorActionListener(new SearchEditorListener(this, 2));
    }

    /** Shows the spinner and reads the documents off the main thread; origin "activity" also lists the folders. */
    public final void loadDocuments(String origin) {
        // Spinner on, and both the list and the empty message off, before the load starts.
        this.animLoading.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        this.noTextFound.setVisibility(View.GONE);
        new DocumentLoader(this, origin).start();
    }

    /** A fresh list shows in name order, ignoring case. */
    public final void prepareList() {
        // Runs on every new list before binding, so a list always first appears in this order.
        Collections.sort(this.documentList, new SortComparator(new ModelComparator(3), 4));
    }

    public final void bindAdapter() {
        // A new adapter is built each time rather than the old one refreshed, which is why callers
        // fetch it through getDocumentAdapter.
        this.adapter = new DeviceListAdapter(this, this.documentList);
        this.recyclerView.setAdapter(this.adapter);
    }

    /** The search bar's name: the one adapter that each sort replaces. */
    public final DeviceListAdapter getDocumentAdapter() {
        return this.adapter;
    }

    @Override
    public final void onBucketsLoaded(ArrayList arrayList) {
        // A null or empty result leaves the folder strip as it was.
        if (arrayList != null && !arrayList.isEmpty()) {
            // folders and arrayList become the same list, so the chip added below also reaches
            // FolderAdapter.
            this.folders = arrayList;
            // The first chip stands for every document.
            MediaItem allDocuments = new MediaItem();
            allDocuments.name = "All Documents";
            // Takes the first document's path, so documentList must already hold at least one item
            // when the folders arrive.
            allDocuments.path = ((MediaItem) this.documentList.get(0)).path;
            this.folders.add(0, allDocuments);
            // Orientation 0 is horizontal, and with one span the chips form a single scrolling
            // row.
            this.folderRecycler.setLayoutManager(new GridLayoutManager(this, 1, 0, false));
            this.folderRecycler.setAdapter(new FolderAdapter(this, arrayList));
        }
    }

    /**
     * Nothing to do here; loadDocuments has already shown the spinner.
     */
    @Override
    public final void onLoadStart() {
    }

    /** One folder's documents (MediaQueryTask mode 1, from a folder chip). */
    @Override
    public final void onLoaded(List list) {
        // The callback's list is cast to ArrayList, so it must be one.
        this.documentList = (ArrayList) list;
        prepareList();
        bindAdapter();
    }
}
