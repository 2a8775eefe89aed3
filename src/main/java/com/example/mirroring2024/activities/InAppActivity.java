/*
 * Premium purchase screen. onCreate hands the premium animation view to the billing helper v_2,
 * wires the cross and Continue to PremiumClickListener, and posts the cross's reveal three seconds
 * later. Every exit goes through onBackPressed, which may first load an interstitial behind a
 * loading dialog. It then calls leave, which decides whether the home screen follows.
 */
package com.example.mirroring2024.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.activity.b_2;
import androidx.appcompat.widget.v_2;

import app.callbacks.InterstitialContinuationCallback;
import app.callbacks.PremiumClickListener;
import app.utils.LoadingDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.Unit;

/**
 * The premium screen: the lifetime item through the billing helper (v_2). Continue starts the
 * purchase (PremiumClickListener 1); the close cross, shown after a delay (b_2 kind 10), and back
 * leave the screen (PremiumClickListener 0 calls onBackPressed).
 */
public final class InAppActivity extends BaseActivity {
    public static int REQUEST_CODE;
    public static int state;

    public ImageView imageView;
    public v_2 clientHandler;
    /** Opened by the language screen of the first run: leaving goes on to the home screen. */
    public boolean fromSplash;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app);
        // A missing extra reads as false, so a normal opening simply finishes on exit.
        fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        clientHandler = new v_2(this);
        // The view is set right after construction, so the helper holds it before any purchase
        // starts.
        clientHandler.d = findViewById(R.id.premiumAnim);
        imageView = findViewById(R.id.imageView);
        imageView.setOnClickListener(new PremiumClickListener(this, 0));
        findViewById(R.id.continueBtn).setOnClickListener(new PremiumClickListener(this, 1));
        new Handler(Looper.getMainLooper()).postDelayed(new b_2(this, 10), 3000L);
    }

    /** Leaves after the premium interstitial, or at once for a paid user or with it off. */
    @Override
    public final void onBackPressed() {
        // Both flags come from "MIRRORING2023": a purchase, or the interstitial flag set to false,
        // skips the ad. The flag defaults to true, so the ad shows unless it has been turned off.
        if (getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)
                || !getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_IN_APP_INTERSTITIAL_SHOW", true)) {
            leave();
            return;
        }
        // The dialog covers the ad load and is handed to InterstitialContinuationCallback together
        // with the continuation that calls leave.
        LoadingDialog dialog = new LoadingDialog(this, 1);
        dialog.show();
        // An ad unit saved in preferences takes precedence over the one in resources.
        String adUnit = getSharedPreferences("MIRRORING2023", 0).getString("NSM_INTERSTITIAL_AD_IDS", getString(R.string.nsm_interstitial_Ad_id));
        InterstitialAd.load(this, adUnit, new AdRequest.Builder().build(), new InterstitialContinuationCallback(dialog, this, () -> {
            leave();
            return Unit.INSTANCE;
        }, 0));
    }

    /** From the first run on to the home screen; otherwise back to the screen that opened this one. */
    public final void leave() {
        if (fromSplash) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
