/*
 * Shows the saved browsing history in a RecyclerView: HistoryStore.readHistory loads the list,
 * MultiTypeAdapter renders it, and this activity is passed to the adapter as its
 * HistoryItemListener. A banner ad is requested only when the list has entries and the purchase
 * flag is off, and the close and cast icons each get a HistoryMenuClickListener with codes 0 and
 * 1.
 */
package com.example.mirroring2024.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.HistoryMenuClickListener;

import com.example.mirroring2024.models.BrowserHistoryItem;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.adapters.MultiTypeAdapter;

import app.handlers.AdManager;

import app.listeners.HistoryItemListener;

import java.util.ArrayList;

import storage.HistoryStore;

public final class BrowserHistoryActivity extends BaseActivity implements HistoryItemListener {

    public static final int DEFAULT_FLAG = 0;
    public ImageView crossBtn;
    public ImageView mirrorCast;
    public RecyclerView historyRecycler;
    /**
     * Starts empty so the field is never null, then onCreate replaces it with HistoryStore's
     * result.
     */
    public ArrayList<BrowserHistoryItem> historyList = new ArrayList<>();
    public MultiTypeAdapter historyAdapter;
    public Context content;
    public RelativeLayout adArea;
    public ShimmerFrameLayout adContainer;
    public TextView adTextArea;
    public AdManager ads;

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_browser_history);

        this.content = this;
        // Initialize the AdManager
        this.ads = new AdManager(this, this);
        this.adArea = findViewById(R.id.adArea);
        this.adTextArea = findViewById(R.id.adTextArea);
        this.adContainer = findViewById(R.id.shimmer_view_container);
        this.crossBtn = findViewById(R.id.crossBtn);
        this.mirrorCast = findViewById(R.id.mirrorCast);
        this.historyRecycler = findViewById(R.id.browserHistoryRecycler);
        this.historyList = HistoryStore.readHistory(this.content);
        // content, the second argument and the listener are all this same activity.
        this.historyAdapter = new MultiTypeAdapter(this.content, this, this.historyList, this);
        this.historyRecycler.setLayoutManager(new LinearLayoutManager(this.content));
        this.historyRecycler.setAdapter(this.historyAdapter);

        // With no history the banner area is only hidden and no ad is requested; unlike the
        // browser screen, no collapsible-banner flag is checked.
        if (this.historyList.size() > 0) {
            // Mode 0 is the same as MODE_PRIVATE.
            if (getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
                this.adArea.setVisibility(View.GONE);
                this.adContainer.stopShimmer();
            } else {
                this.adContainer.startShimmer();
                this.ads.loadBanner(this.adArea, this.adTextArea);
                this.adContainer.stopShimmer();
            }
        } else {
            this.adArea.setVisibility(View.GONE);
        }

        this.crossBtn.setOnClickListener(new HistoryMenuClickListener(this, 0));
        this.mirrorCast.setOnClickListener(new HistoryMenuClickListener(this, 1));
    }
}
