/*
 * Shows a language picker whose list can wait behind a native ad. onCreate finds the views, loads
 * the saved language index into a shared static field and reads the MIRRORING2023 preferences.
 * Unless they record a purchase or turn off the language native ad, it hides the list behind a
 * shimmer and a loading animation while an AdLoader requests the ad. showContent reveals the list
 * and the select button: onCreate calls it at once on the no-ad paths, and it is public so code
 * holding this activity, such as the two ad callbacks built here, can reach it. The fixed language
 * list feeds LanguagesAdapter, both buttons use LanguageConfirmListener in different modes, and
 * onBackPressed picks the next screen from preference flags.
 */
package com.example.mirroring2024.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AdCallbackForwarder;
import app.callbacks.AdLoadedListener;
import app.callbacks.LanguageConfirmListener;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.example.mirroring2024.models.Language;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.adapters.LanguagesAdapter;

import android.graphics.BlendModeColorFilter;

import androidx.core.content.res.ResourcesCompat;

import app.handlers.AdManager;

import app.utils.Analytics;
import app.utils.LoadingDialog;

import java.util.ArrayList;

public final class SelectLanguageActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TextView selectButton;
    public LanguagesAdapter languagesAdapter;
    /**
     * True when the launching intent carries isFromSplash; it hides the skip button and makes
     * onBackPressed do nothing.
     */
    public boolean fromSplash;

    public SharedPreferences languagePreferences;

    public ShimmerFrameLayout shimmerLayout;

    public LottieAnimationView loadingAnim;
    public AdManager adHelper;

    public FrameLayout nativeAdArea;

    public TextView adTextArea;

    public ShimmerFrameLayout adContainer;

    public NativeAd nativeAd;

    /**
     * Raw list of Language entries filled in onCreate; insertion order is the order handed to the
     * adapter.
     */
    public ArrayList languages;

    /**
     * Static, so one value is shared by every instance; onCreate overwrites it from the
     * music_player key language, falling back to 0 when nothing is stored.
     */
    public static int selectedLanguage;
    public android.widget.ImageView tvSkip;

    public CardView adLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_language);
        // Defaults to false, so a launch without the extra shows the skip button and allows back
        // navigation.
        this.fromSplash = this.getIntent().getBooleanExtra("isFromSplash", false);
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mainLayout);
        this.adHelper = new AdManager(this, this);
        this.nativeAdArea = (FrameLayout) this.findViewById(R.id.nativeAdArea);
        this.adTextArea = (TextView) this.findViewById(R.id.adTextArea);
        this.adContainer = (ShimmerFrameLayout) this.findViewById(R.id.shimmer_view_container);
        this.tvSkip = (android.widget.ImageView) this.findViewById(R.id.tv_skips);
        this.adLayout = (CardView) this.findViewById(R.id.adLayout);
        this.selectButton = (TextView) this.findViewById(R.id.selecetd);
        this.loadingAnim = (LottieAnimationView) this.findViewById(R.id.loading_anim);
        this.shimmerLayout = (ShimmerFrameLayout) this.findViewById(R.id.shimmerLayout);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View progressDialog = layoutInflater.inflate(R.layout.custom_progress_dialog, null);
        TextView title = (TextView) progressDialog.findViewById(R.id.cp_title);
        CardView cardView = (CardView) progressDialog.findViewById(R.id.cp_cardview);
        ProgressBar pbar = (ProgressBar) progressDialog.findViewById(R.id.cp_pbar);
        cardView.setCardBackgroundColor(Color.parseColor("#70000000"));
        Drawable indeterminateDrawable = pbar.getIndeterminateDrawable();
        Resources resources = this.getResources();
        int i = R.color.main_blue;
        // A null theme resolves the color from resources alone, without theme attributes.
        int color = ResourcesCompat.getColor(resources, i, null);
        // Tint the progress spinner; BlendMode filters exist from API 29 on
        if (Build.VERSION.SDK_INT >= 29) {
            indeterminateDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        title.setTextColor(-1);
        new LoadingDialog(this, 0).setContentView(progressDialog);
        SharedPreferences sharedPreferences = this.getSharedPreferences("music_player", Context.MODE_PRIVATE);
        this.languagePreferences = sharedPreferences;
        selectedLanguage = sharedPreferences.getInt("language", 0);
        // IS_APP_PURCHASE defaults to false, so a fresh install with no stored flags takes the ad
        // path.
        if (!this.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
            // IS_LANGUAGE_NATIVE defaults to true; when it is set, the list and select button stay
            // hidden until showContent runs.
            if (this.activity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_LANGUAGE_NATIVE", true)) {
                // Show the loading state until the native ad has been handled
                this.shimmerLayout.startShimmer();
                this.shimmerLayout.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
                this.selectButton.setVisibility(View.GONE);
                this.loadingAnim.setVisibility(View.VISIBLE);
            }

            ShimmerFrameLayout adContainer = this.adContainer;
            adContainer.startShimmer();
            FrameLayout nativeAdArea = this.nativeAdArea;
            TextView adTextArea = this.adTextArea;
            SharedPreferences prefs = this.activity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE);
            // Button color for the ad, passed to AdLoadedListener; the literal is used only when
            // no value is stored.
            String cta = prefs.getString("IS_LANGUAGE_NATIVE_CTA", "#ffa31f");
            SharedPreferences preferences = this.activity.getSharedPreferences("MIRRORING2023", 0);
            boolean isAppPurchase = preferences.getBoolean("IS_APP_PURCHASE", false);
            // Inside this branch the purchase flag was already read as false, so the outcome
            // depends on IS_LANGUAGE_NATIVE; when it is false the loading views were never shown,
            // and showContent still puts them in their final state.
            if (!isAppPurchase && this.activity.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_LANGUAGE_NATIVE", true)) {
                BaseActivity activity = this.activity;
                String adUnit = this.getResources().getString(R.string.nsm_language_native_Ad_id);
                // The loaded ad goes to AdLoadedListener with the CTA color and the frame to fill,
                // while AdCallbackForwarder gets load events; both receive this activity and the
                // ad text area.
                AdLoader adLoader = (new AdLoader.Builder(activity, adUnit)).forNativeAd(new AdLoadedListener(adTextArea, this, cta, nativeAdArea)).withAdListener(new AdCallbackForwarder(this, adTextArea)).withNativeAdOptions((new NativeAdOptions.Builder()).build()).build();
                adLoader.loadAd((new AdRequest.Builder()).build());
            } else {
                nativeAdArea.setVisibility(View.GONE);
                this.showContent();
            }

            adContainer = this.adContainer;
            // loadAd returns before any ad arrives, so this stops the slot shimmer right after the
            // request is sent, not when the ad loads.
            adContainer.stopShimmer();
        } else {
            // Purchased path: the whole ad card is removed and the list is shown straight away.
            this.adContainer.stopShimmer();
            this.adLayout.setVisibility(View.GONE);
            this.showContent();
        }

        // The skip button is hidden when the screen is opened from the splash screen
        if (this.fromSplash) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the header
            // does not shift.
            this.tvSkip.setVisibility(View.INVISIBLE);
        } else {
            this.tvSkip.setVisibility(View.VISIBLE);
        }

        // Fifteen entries, each a display name, flag drawable and language code; "in" is the code
        // Java's Locale has long used for Indonesian.
        languages = new ArrayList();
        languages.add(new Language("English", R.drawable.english, "en"));
        languages.add(new Language("Hindi", R.drawable.hindi, "hi"));
        languages.add(new Language("Turkey", R.drawable.turkey, "tr"));
        languages.add(new Language("Spanish", R.drawable.spanish, "es"));
        languages.add(new Language("French", R.drawable.french, "fr"));
        languages.add(new Language("German", R.drawable.germani, "de"));
        languages.add(new Language("Arabic", R.drawable.arabic, "ar"));
        languages.add(new Language("Portuguese", R.drawable.portuguese, "pt"));
        languages.add(new Language("Japanese", R.drawable.japan_flag, "ja"));
        languages.add(new Language("Korean", R.drawable.korean, "ko"));
        languages.add(new Language("Russian", R.drawable.russian, "ru"));
        languages.add(new Language("Thai", R.drawable.thai, "th"));
        languages.add(new Language("Indonesian", R.drawable.indonesia, "in"));
        languages.add(new Language("Vietnamese", R.drawable.vietnamese, "vi"));
        languages.add(new Language("Malay", R.drawable.malay, "ms"));
        // The adapter receives this activity in both the first and third argument positions.
        this.languagesAdapter = new LanguagesAdapter(this, languages, this);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = this.recyclerView;
        recyclerView.setHasFixedSize(false);
        recyclerView = this.recyclerView;
        recyclerView.setAdapter(this.languagesAdapter);
        Analytics.logEvent(this, "LanguageScreen", "Language list");
        // One listener class serves both buttons; mode 0 is wired to skip and mode 1 to select.
        this.tvSkip.setOnClickListener(new LanguageConfirmListener(this, 0));
        this.selectButton.setOnClickListener(new LanguageConfirmListener(this, 1));
    }

    /**
     * Swaps the loading state for the content: stops and hides the shimmer, shows the list and
     * select button, and hides the animation. Every step sets a fixed state, so calling it more
     * than once leaves the same result.
     */
    public final void showContent() {
        ShimmerFrameLayout shimmerLayout = this.shimmerLayout;
        shimmerLayout.stopShimmer();

        shimmerLayout = this.shimmerLayout;
        shimmerLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        this.selectButton.setVisibility(View.VISIBLE);
        this.loadingAnim.setVisibility(View.GONE);
    }

    /**
     * super.onBackPressed is never called, so back never finishes this activity here; when opened
     * from the splash screen a back press does nothing.
     */
    @Override
    public final void onBackPressed() {
        if (!this.fromSplash) {
            Intent intent = null;
            SharedPreferences first_time = this.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE);
            boolean isFirstTime = first_time.getBoolean("App_first_time", true);
            // App_first_time and IS_IN_APP_SHOW both default to true, so with no stored flags back
            // leads to InAppActivity with isFromSplash set; either flag being false leads to
            // MainActivity.
            if (isFirstTime) {
                first_time = this.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE);
                boolean inappShow = first_time.getBoolean("IS_IN_APP_SHOW", true);
                if (inappShow) {
                    Analytics.logEvent(this, "LanguageScreen", "Language to premium screen");
                    intent = new Intent(this, InAppActivity.class);
                    intent.putExtra("isFromSplash", true);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
            } else {
                intent = new Intent(this, MainActivity.class);
            }

            // This activity is not finished, so it stays on the back stack under the started
            // screen.
            this.startActivity(intent);
        }
    }
}
