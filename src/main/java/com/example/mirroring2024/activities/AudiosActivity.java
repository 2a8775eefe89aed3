/*
 * Lists the device's audio files and their folders, and lets the user sort them, search them and
 * open casting from one screen. onCreate looks up the views, wires the click, text and editor
 * listeners, and calls loadAudios, which shows the loading animation and starts an AudioLoader
 * handed this activity. A non-empty audio list comes back through onLoaded, which stores it in
 * mediaItems and sorts by name. A folder list comes back through onBucketsLoaded, which puts an
 * "All Audios" entry first. The sort methods reorder the shared mediaItems list in place and give
 * the RecyclerView a fresh adapter over it.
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

import app.adapters.FolderAdapter;
import app.adapters.MultiTypeAdapter;
import app.callbacks.AudioLoader;
import app.callbacks.FileDateComparator;
import app.callbacks.SortComparator;
import app.callbacks.SearchEditorListener;
import app.callbacks.ModelComparator;
import app.callbacks.AudiosClickListener;
import app.handlers.AdManager;
import interfaces.BucketCallback;
import interfaces.MediaCallback;
import app.utils.PrefsStore;
import com.airbnb.lottie.LottieAnimationView;
import com.example.mirroring2024.models.MediaItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import sorting.SizeComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import files.SiteFiles;


import kotlin.jvm.internal.Intrinsics;

public final class AudiosActivity extends BaseActivity implements BucketCallback, MediaCallback {
    @Override
    public final void onBucketsLoaded(ArrayList arrayList) {
        if (arrayList != null && !arrayList.isEmpty()) {
            // folders becomes the same object as arrayList, not a copy. The insert at index 0
            // below therefore also shows up in the list handed to FolderAdapter. For example,
            // three buckets become four rows with "All Audios" first.
            this.folders = arrayList;
            // Entry at the top of the folder list that stands for all audios
            MediaItem allAudios = new MediaItem();
            allAudios.name = "All Audios";
            allAudios.path = ((MediaItem) this.mediaItems.get(0)).path;
            this.folders.add(0, allAudios);
            FolderAdapter folderAdapter = new FolderAdapter(this, arrayList);
            // Span count 1 with orientation 0 (RecyclerView.HORIZONTAL), not reversed, lays the
            // folders out as one horizontal row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 1, 0, false);
            RecyclerView recyclerView = this.folderRecycler;
            if (recyclerView == null) {
                // Intrinsics.throwUninitializedPropertyAccessException always throws, so the throw
                // null after it is never reached. The same pattern guards every view field in this
                // class.
                Intrinsics.throwUninitializedPropertyAccessException("folderRecycler");
                throw null;
            }
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView recyclerView2 = this.folderRecycler;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderRecycler");
                throw null;
            }
            recyclerView2.setAdapter(folderAdapter);
        }
    }

    @Override
    public final void onLoaded(List list) {
        Intrinsics.checkNotNull(list);
        if (list.size() > 0) {
            ArrayList arrayList = (ArrayList)list;
            this.mediaItems = arrayList;
            MultiTypeAdapter audioAdapter = getAudioAdapter();
            audioAdapter.data = arrayList;
            audioAdapter.filtered = new ArrayList(arrayList);
            audioAdapter.notifyDataSetChanged();
            getAudioAdapter().notifyDataSetChanged();
            // sortByName swaps in a new adapter over mediaItems, so the items first appear in name
            // order.
            sortByName();
        }
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audios);
        this.adManager = new AdManager(this, this);
        SiteFiles.attach(this);
        this.adArea = (RelativeLayout) findViewById(R.id.adArea);
        this.adTextArea = (TextView) findViewById(R.id.adTextArea);
        this.sdf = new SimpleDateFormat("yyyy/MM/dd");
        this.adContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.backArrow = (ImageView) findViewById(R.id.backArrow);
        this.searchBtn = (ImageView) findViewById(R.id.searchBtn);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.searchLayout);
        // Throws right away if the layout has no searchLayout view, instead of failing later in
        // onBackPressed.
        Intrinsics.checkNotNullParameter(layout, "<set-?>");
        this.searchLayout = layout;
        this.animLoading = (LottieAnimationView) findViewById(R.id.animLoading);
        this.searchText = (EditText) findViewById(R.id.searchText);
        this.mirrorCast = (ImageView) findViewById(R.id.mirrorCast);
        this.getApplicationContext();
        this.layoutManager = new GridLayoutManager(this, 1);
        this.folderRecycler = (RecyclerView) findViewById(R.id.folderRecycler);
        this.sharePrefs = new PrefsStore(this.activity);
        this.sortByBtn = (TextView) findViewById(R.id.sortByBtn);
        this.noTextFound = (TextView) findViewById(R.id.tvNoFolderFound);
        loadAudios("activity");
        ImageView imageView = this.backArrow;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("backArrow");
            throw null;
        }
        // The same listener class serves four views. Its int (0 to 3) picks which action runs for
        // the back arrow, search button, cast icon and sort button.
        imageView.setOnClickListener(new AudiosClickListener(this,0));
        ImageView searchButton = this.searchBtn;
        if (searchButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
            throw null;
        }
        searchButton.setOnClickListener(new AudiosClickListener(this,1));
        TextView textView = this.searchText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchText");
            throw null;
        }
        textView.addTextChangedListener(new SearchTextWatcher(this, 1));
        TextView editorText = this.searchText;
        if (editorText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchText");
            throw null;
        }
        editorText.setOnEditorActionListener(new SearchEditorListener(this,0));
        ImageView mirrorCastView = this.mirrorCast;
        if (mirrorCastView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
            throw null;
        }
        mirrorCastView.setOnClickListener(new AudiosClickListener(this,2));
        TextView sortButton = this.sortByBtn;
        if (sortButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sortByBtn");
            throw null;
        }
        sortButton.setOnClickListener(new AudiosClickListener(this,3));
        // The filled icon is shown while MainActivity holds a connected device, the outline one
        // otherwise. onResume repeats this check so the icon catches up after returning from
        // another screen.
        if (MainActivity.connectedDevice != null) {
            ImageView castIcon = this.mirrorCast;
            if (castIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            castIcon.setImageResource(R.drawable.filled_casting);
        } else {
            ImageView castIcon = this.mirrorCast;
            if (castIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            castIcon.setImageResource(R.drawable.casting);
        }
    }

    /**
     * The full audio list. onLoaded replaces it, and each sort method reorders it in place before
     * building a new adapter over it.
     */
    public ArrayList mediaItems = new ArrayList();

    /**
     * After onBucketsLoaded this is the same list the folder adapter shows, with "All Audios" at
     * index 0.
     */
    public ArrayList folders = new ArrayList();

    public RecyclerView.LayoutManager layoutManager;

    public MultiTypeAdapter audioAdapter;

    public String sortByOption;

    public long lastClickTime;

    public RelativeLayout adArea;

    public TextView adTextArea;

    public TextView noTextFound;

    public SimpleDateFormat sdf;

    public ShimmerFrameLayout adContainer;

    public LottieAnimationView animLoading;

    public RecyclerView recyclerView;

    public RecyclerView folderRecycler;

    public TextView sortByBtn;

    public RelativeLayout searchLayout;

    public PrefsStore sharePrefs;

    public ImageView backArrow;

    public ImageView searchBtn;

    public EditText searchText;

    public ImageView mirrorCast;
    /**
     * Blank final, given its value of 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_SORT;
    public static final int REQUEST_CODE = 0;
    public static final int initMarker = 0;

    /** Set by AudioLoader for the row it is reading. */
    public long duration;

    public AdManager adManager;

    /**
     * Returns the adapter, or throws UninitializedPropertyAccessException if none has been
     * assigned yet. The throw null after the call is unreachable.
     */
    public final MultiTypeAdapter getAudioAdapter() {
        MultiTypeAdapter adapter = this.audioAdapter;
        if (adapter != null) return adapter;
        Intrinsics.throwUninitializedPropertyAccessException("audioAdapter");
        throw null;
    }

    /**
     * The nesting checks animLoading, recyclerView and noTextFound in that order and throws on the
     * first one that is null. The loader is started only when all three are set, after the list
     * and the no-result text are hidden, so stale rows are not visible while loading. The
     * sourceTag is passed to AudioLoader unchanged.
     */
    public final void loadAudios(String sourceTag) {
        final LottieAnimationView view = this.animLoading;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            View view1 = this.recyclerView;
            if (view1 != null) {
                view1.setVisibility(View.GONE);
                final TextView noTextFound;
                if ((noTextFound = this.noTextFound) != null) {
                    noTextFound.setVisibility(View.GONE);
                    new AudioLoader(this, sourceTag).start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("noTextFound");
                    {
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                {
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("animLoading");
        }
        throw null;
    }

    public final void sortByName() {
        // SortComparator wraps a ModelComparator. Its int arguments are passed through as given,
        // and they differ across the name, ascending and descending sorts.
        Collections.sort(mediaItems, new SortComparator(new ModelComparator(1), 2));
        // A new adapter replaces the old one rather than being notified. Any filtered copy the old
        // adapter held is dropped, so the list shows every item in the new order.
        this.audioAdapter = new MultiTypeAdapter(this, mediaItems, this);
        final RecyclerView recyclerView;
        if ((recyclerView = this.recyclerView) != null) {
            recyclerView.setAdapter(getAudioAdapter());
            return;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    public final void sortByDate() {
        // Orders by file date through a comparator that is given this activity. The list is then
        // rebound exactly as in sortByName.
        Collections.sort(mediaItems, new SortComparator(new FileDateComparator(this, 0), 0));
        this.audioAdapter = new MultiTypeAdapter(this, mediaItems, this);
        final RecyclerView recyclerView;
        if ((recyclerView = this.recyclerView) != null) {
            recyclerView.setAdapter(getAudioAdapter());
            return;

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    public final void sortByAscending() {
        // Same steps as sortByName with a different ModelComparator and wrapper argument, so only
        // the resulting order differs.
        Collections.sort(mediaItems, new SortComparator(new ModelComparator(2), 3));
        this.audioAdapter = new MultiTypeAdapter(this, mediaItems, this);
        final RecyclerView recyclerView;
        if ((recyclerView = this.recyclerView) != null) {
            recyclerView.setAdapter(getAudioAdapter());
            return;

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    public final void sortByDescending() {
        // Same steps again, with the ModelComparator and wrapper arguments set for descending
        // order.
        Collections.sort(mediaItems, new SortComparator(new ModelComparator(0), 1));
        this.audioAdapter = new MultiTypeAdapter(this, mediaItems, this);
        final RecyclerView recyclerView;
        if ((recyclerView = this.recyclerView) != null) {
            recyclerView.setAdapter(getAudioAdapter());
            return;

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    public final void sortBySize() {
        // Unlike the other sorts, this passes a SizeComparator straight to Collections.sort
        // without the SortComparator wrapper.
        SizeComparator comparator = new SizeComparator(6);
        List mediaItems = this.mediaItems;
        // Throws if mediaItems is null. A list of zero or one item is left unsorted, yet a new
        // adapter is still bound.
        Intrinsics.checkNotNullParameter(mediaItems, "<this>");
        if (mediaItems.size() > 1) {
            Collections.sort(mediaItems, comparator);
        }
        this.audioAdapter = new MultiTypeAdapter(this, this.mediaItems, this);
        final RecyclerView recyclerView;
        if ((recyclerView = this.recyclerView) != null) {
            recyclerView.setAdapter(getAudioAdapter());
            return;

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
    }

    @Override
    public final void onBackPressed() {
        final RelativeLayout searchLayout;
        if ((searchLayout = this.searchLayout) != null) {
            if (searchLayout.getVisibility() == 0) {
                // searchLayout was already checked above, so this test always passes.
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                    final TextView searchText;
                    if ((searchText = this.searchText) != null) {
                        searchText.setText((CharSequence)"");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchText");
                    }
                    throw null;
                }
            } else {
                super.onBackPressed();
                return;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("searchLayout");
        }
        throw null;
    }

    @Override
    public final void onDestroy() {
        // Pairs with SiteFiles.attach in onCreate. It runs before super.onDestroy, while the
        // activity is still alive.
        SiteFiles.detach();
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();
        String phoneAddress = MainActivity.phoneAddress;
        if (MainActivity.connectedDevice != null) {
            ImageView castIcon = this.mirrorCast;
            if (castIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            castIcon.setImageResource(R.drawable.filled_casting);
        } else {
            ImageView castIcon = this.mirrorCast;
            if (castIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            castIcon.setImageResource(R.drawable.casting);
        }
    }

    static {
        // Gives DEFAULT_SORT its value of 0 when the class loads.
        DEFAULT_SORT = 0;
    }

    @Override
    public final void onPause() {
        super.onPause();

    }
}
