/*
 * Runs an in-app web browser whose screen starts on a home layout of site shortcut buttons and
 * switches to a WebView through showWebView once a page is loaded. onCreate wires everything in
 * one pass: it looks up the views, sets up the WebView with HistoryWebViewClient and
 * ProgressWebChromeClient, decides from the MIRRORING2023 preferences whether a banner ad appears,
 * gives each control a BrowserMenuClickListener, and finally reads the browserCheck intent extra
 * to pick the first page. Back presses walk the WebView's history and, once it is exhausted, open
 * an exit dialog that may carry a native ad. As a ConnectableDeviceListener it keeps the cast icon
 * and the static MainActivity.connectedDevice in step with device ready and disconnected events.
 */
package com.example.mirroring2024.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.callbacks.AdLoadedListener;
import app.callbacks.BrowserMenuClickListener;
import app.callbacks.DeviceSelectionCallback;
import app.callbacks.HistoryWebViewClient;
import app.callbacks.ProgressWebChromeClient;
import app.callbacks.SearchEditorListener;

import app.utils.WindowInsetsHelper;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.handlers.AdManager;
import app.handlers.VisibilityAdListener;

import android.graphics.BlendModeColorFilter;

import androidx.core.content.res.ResourcesCompat;

import app.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * View fields stay null until onCreate assigns them; the null checks throughout turn an early read
 * into Kotlin's UninitializedPropertyAccessException carrying the property name, rather than a
 * bare NullPointerException at some later call.
 */
public final class BrowserActivity extends BaseActivity implements ConnectableDeviceListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Read through getSearchEditText, which throws instead of returning null.
     */
    public EditText searchEditText;
    public ImageView crossBtn;
    public ImageView webViewBack;
    public ImageView webViewForward;
    public ImageView webViewHome;
    public ImageView webViewHistory;
    public ImageView webViewReload;
    public TextView browserGoogleBtn;
    public TextView browserYoutubeBtn;
    public TextView browserYahooBtn;
    public TextView soundcloudBtn;
    public TextView bingBtn;
    public TextView twitchBtn;
    public TextView imdbBtn;
    public TextView foxBtn;
    public LinearLayout browserHomeLayout;
    public WebView webView;
    /**
     * Holds the required browserCheck intent extra: either a keyword (vimeo, youtube, google) that
     * maps to a fixed start page, or, when isFromHistory is set, an address loaded as given.
     */
    public String browserCheck;
    /**
     * Toggles between the casting and filled_casting drawables; onCreate sets it from
     * MainActivity.connectedDevice and the device callbacks change it afterwards.
     */
    public ImageView mirrorCast;
    public ProgressBar progressBar;
    /**
     * adArea holds the banner, adContainer is its shimmer placeholder, and adTextArea is passed
     * with adArea to AdManager.loadBanner.
     */
    public RelativeLayout adArea;
    public ShimmerFrameLayout adContainer;
    public TextView adTextArea;
    /**
     * Created once in onCreate with this activity passed twice; serves both the bottom banner and
     * the exit dialog's native ad, whose preference reads go through its context field.
     */
    public AdManager ads;
    /**
     * Both this field and activity are set to this activity in onCreate and then handed separately
     * to HistoryWebViewClient.
     */
    public Context context;
    public Activity activity;
    public String userText;
    /**
     * Replaced by a new Dialog on every back press that finds no WebView history, so it refers
     * only to the most recent exit dialog.
     */
    public Dialog dialogNew;

    public BrowserActivity() {
        new ArrayList<>();
    }

    /**
     * Returns the search field, or throws UninitializedPropertyAccessException("searchEditText")
     * if called before onCreate stores it; onCreate itself uses this getter when it builds the
     * WebView client and the editor listener.
     */
    public final EditText getSearchEditText() {
        EditText editText = searchEditText;
        if (editText != null) {
            return editText;
        }
        // The helper always throws, so the throw null after it is never reached and only satisfies
        // Java's rule that every path returns or throws; the same pair recurs throughout the file.
        Intrinsics.throwUninitializedPropertyAccessException("searchEditText");
        throw null;
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_browser);

        WindowInsetsHelper.apply(this);

        // Set before the WebView client is built further down, which reads both fields and would
        // throw if they were still null.
        context = this;
        activity = this;

        // Initialize the AdManager
        ads = new AdManager(this, this);
        Context requireActivity = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "getApplicationContext(...)");
        SharedPreferences sharedPreferences = requireActivity.getSharedPreferences("TaskLimitPrefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");

        adArea = findViewById(R.id.adArea);
        adTextArea = findViewById(R.id.adTextArea);
        adContainer = findViewById(R.id.shimmer_view_container);

        webView = findViewById(R.id.webView);
        webViewBack = findViewById(R.id.webViewBack);
        webViewForward = findViewById(R.id.webViewForward);
        webViewHome = findViewById(R.id.webViewHome);
        webViewHistory = findViewById(R.id.webViewHistory);
        webViewReload = findViewById(R.id.webViewReload);
        EditText findViewById = findViewById(R.id.searchEditText);
        // Checked before it is stored, so a missing searchEditText id in the layout fails here
        // rather than at first use.
        Intrinsics.checkNotNullParameter(findViewById, "<set-?>");
        searchEditText = findViewById;
        browserHomeLayout = findViewById(R.id.browserHomeLayout);
        crossBtn = findViewById(R.id.crossBtn);
        mirrorCast = findViewById(R.id.mirrorCast);


        browserGoogleBtn = findViewById(R.id.browserGoogleBtn);
        browserYoutubeBtn = findViewById(R.id.browserYoutubeBtn);
        browserYahooBtn = findViewById(R.id.browserYahooBtn);
        soundcloudBtn = findViewById(R.id.browserSoundcloudBtn);
        bingBtn = findViewById(R.id.browserBingBtn);
        twitchBtn = findViewById(R.id.browserTwitchBtn);
        imdbBtn = findViewById(R.id.browserIMDbBtn);
        foxBtn = findViewById(R.id.browserFoxBtn);

        progressBar = findViewById(R.id.progress_bar);

        // Enables JavaScript and DOM storage for the pages shown, and lets page media start
        // playing without a tap inside the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        Activity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Depends on context, activity and searchEditText from the steps above; the client also
        // receives this WebView and a fresh DeviceSelectionCallback.
        webView.setWebViewClient(new HistoryWebViewClient(context, activity, getSearchEditText(), this.webView, new DeviceSelectionCallback()));
        LinearLayout linearLayout = browserHomeLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("browserHomeLayout");
            throw null;
        }
        // Starting state: home shortcuts visible, WebView and progress bar hidden; showWebView
        // later swaps the first two.
        linearLayout.setVisibility(View.VISIBLE);
        WebView webView2 = webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView2.setVisibility(View.GONE);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);

        // connectedDevice is static and is set by onDeviceReady, so a device connected on an
        // earlier screen already shows the filled icon when this screen opens.
        if (MainActivity.connectedDevice != null) {
            ImageView imageView = this.mirrorCast;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            imageView.setImageResource(R.drawable.filled_casting);
        } else {
            ImageView imageView2 = this.mirrorCast;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                throw null;
            }
            imageView2.setImageResource(R.drawable.casting);
        }
        // Builds a progress view from custom_progress_dialog: a translucent dark card, a spinner
        // tinted main_blue and a white title; checkNotNullExpressionValue throws if
        // currentActivity is null.
        BaseActivity baseActivity = this.currentActivity;
        Intrinsics.checkNotNullExpressionValue(baseActivity, "context");
        LayoutInflater layoutInflater = baseActivity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "getLayoutInflater(...)");
        View inflate = layoutInflater.inflate(R.layout.custom_progress_dialog, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.cp_title);
        CardView cardView = (CardView) inflate.findViewById(R.id.cp_cardview);
        ProgressBar progressBar2 = (ProgressBar) inflate.findViewById(R.id.cp_pbar);
        // ARGB string: alpha 0x70 (112 of 255, about 44% opaque) over black.
        cardView.setCardBackgroundColor(Color.parseColor("#70000000"));
        Resources resources = baseActivity.getResources();
        int color = ResourcesCompat.getColor(resources, R.color.main_blue, null);
        Drawable indeterminateDrawable1 = progressBar2.getIndeterminateDrawable();
        Intrinsics.checkNotNullExpressionValue(indeterminateDrawable1, "getIndeterminateDrawable(...)");
        // BlendModeColorFilter exists only from API 29; older releases take the PorterDuff
        // overload with the same SRC_ATOP mode, which keeps the spinner's shape and replaces its
        // colour.
        if (Build.VERSION.SDK_INT >= 29) {
            indeterminateDrawable1.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            indeterminateDrawable1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // -1 is 0xFFFFFFFF as an ARGB int, that is opaque white.
        textView.setTextColor(-1);
        new LoadingDialog(baseActivity, 0).setContentView(inflate);
        Context context2 = this.context;
        if (context2 != null) {
            // History is kept as one JSON string under MY_HISTORY_PREF in the default shared
            // preferences; a missing key yields the empty default, which skips Gson altogether.
            String string = PreferenceManager.getDefaultSharedPreferences(context2).getString("MY_HISTORY_PREF", "");
            if (!(string == null || string.length() == 0)) {
                // BrowserHistoryTypeToken supplies the full generic type, so Gson builds
                // BrowserHistoryItem elements rather than generic maps.
                Object fromJson = new Gson().fromJson(string, new BrowserHistoryTypeToken().getType());
                Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
                ArrayList list = (ArrayList) fromJson;
            } else {
                new ArrayList();
            }
            WebView webView3 = this.webView;
            if (webView3 != null) {
                webView3.setWebChromeClient(new ProgressWebChromeClient(this));

                // Three-way ad choice: the purchase flag hides the banner area; otherwise
                // IS_WEB_COLLAPSIBLE_BANNER, false by default, requests a banner; otherwise the
                // area is hidden as well. Mode 0 and MODE_PRIVATE are the same value, so every
                // read hits the one MIRRORING2023 file. Example: purchase false, banner flag true
                // gives a banner.
                if (getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
                    RelativeLayout relativeLayout = this.adArea;
                    if (relativeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adArea");
                        throw null;
                    }
                    relativeLayout.setVisibility(View.GONE);
                    ShimmerFrameLayout shimmerFrameLayout = this.adContainer;
                    if (shimmerFrameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainer");
                        throw null;
                    }
                    shimmerFrameLayout.stopShimmer();
                } else if (getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_WEB_COLLAPSIBLE_BANNER", false)) {
                    ShimmerFrameLayout shimmerFrameLayout2 = this.adContainer;
                    if (shimmerFrameLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainer");
                        throw null;
                    }
                    // Shimmer start, banner request and shimmer stop all run in one synchronous
                    // pass.
                    shimmerFrameLayout2.startShimmer();
                    AdManager adManager = this.ads;
                    if (adManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ads");
                        throw null;
                    }
                    RelativeLayout relativeLayout2 = this.adArea;
                    if (relativeLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adArea");
                        throw null;
                    }
                    TextView textView2 = this.adTextArea;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adTextArea");
                        throw null;
                    }
                    adManager.loadBanner(relativeLayout2, textView2);
                    ShimmerFrameLayout shimmerFrameLayout3 = this.adContainer;
                    if (shimmerFrameLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainer");
                        throw null;
                    }
                    shimmerFrameLayout3.stopShimmer();
                } else {
                    RelativeLayout relativeLayout3 = this.adArea;
                    if (relativeLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adArea");
                        throw null;
                    }
                    relativeLayout3.setVisibility(View.GONE);
                    ShimmerFrameLayout shimmerFrameLayout4 = this.adContainer;
                    if (shimmerFrameLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adContainer");
                        throw null;
                    }
                    shimmerFrameLayout4.stopShimmer();
                }
                // The field gets an editor-action listener built from this activity and the
                // integer 1, so keyboard actions on it go through SearchEditorListener.
                getSearchEditText().setOnEditorActionListener(new SearchEditorListener(this, 1));

                // Handle cross click
                ImageView imageView3 = this.crossBtn;
                if (imageView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("crossBtn");
                    throw null;
                }
                // Each control gets its own BrowserMenuClickListener holding this activity and an
                // integer; the integers in this file, 0 through 16, each appear once.
                imageView3.setOnClickListener(new BrowserMenuClickListener(this, 6));
                // Handle back button click
                ImageView imageView4 = this.webViewBack;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewBack");
                    throw null;
                }
                imageView4.setOnClickListener(new BrowserMenuClickListener(this, 7));
                // Handle forward button click
                ImageView imageView5 = this.webViewForward;
                if (imageView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewForward");
                    throw null;
                }
                imageView5.setOnClickListener(new BrowserMenuClickListener(this, 8));
                // Handle reload button click
                ImageView imageView6 = this.webViewReload;
                if (imageView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewReload");
                    throw null;
                }
                imageView6.setOnClickListener(new BrowserMenuClickListener(this, 9));
                // Handle home button click
                ImageView imageView7 = this.webViewHome;
                if (imageView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewHome");
                    throw null;
                }
                imageView7.setOnClickListener(new BrowserMenuClickListener(this, 10));
                // Handle history button click
                ImageView imageView8 = this.webViewHistory;
                if (imageView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewHistory");
                    throw null;
                }
                imageView8.setOnClickListener(new BrowserMenuClickListener(this, 11));
                // ---------------------------- Mirror cast
                ImageView imageView9 = this.mirrorCast;
                if (imageView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
                    throw null;
                }
                imageView9.setOnClickListener(new BrowserMenuClickListener(this, 12));
                // ----------------------------  Handle site shortcut buttons click
                TextView textView3 = this.browserGoogleBtn;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserGoogleBtn");
                    throw null;
                }
                textView3.setOnClickListener(new BrowserMenuClickListener(this, 13));
                TextView textView4 = this.browserYoutubeBtn;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserYoutubeBtn");
                    throw null;
                }
                textView4.setOnClickListener(new BrowserMenuClickListener(this, 14));

                TextView textView5 = this.browserYahooBtn;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserYahooBtn");
                    throw null;
                }
                // The remaining shortcut buttons take 0 to 5, below the 6 to 14 used above.
                textView5.setOnClickListener(new BrowserMenuClickListener(this, 0));

                TextView textView6 = this.soundcloudBtn;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserSoundcloudBtn");
                    throw null;
                }
                textView6.setOnClickListener(new BrowserMenuClickListener(this, 1));

                TextView textView7 = this.bingBtn;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserBingBtn");
                    throw null;
                }
                textView7.setOnClickListener(new BrowserMenuClickListener(this, 2));

                TextView textView8 = this.twitchBtn;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserTwitchBtn");
                    throw null;
                }
                textView8.setOnClickListener(new BrowserMenuClickListener(this, 3));

                TextView textView9 = this.imdbBtn;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserIMDbBtn");
                    throw null;
                }
                textView9.setOnClickListener(new BrowserMenuClickListener(this, 4));

                TextView textView10 = this.foxBtn;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserFoxBtn");
                    throw null;
                }
                textView10.setOnClickListener(new BrowserMenuClickListener(this, 5));

                // getStringExtra returns null when the extra is absent, and checkNotNull then
                // throws NullPointerException, so every launch of this activity must supply
                // browserCheck.
                String stringExtra = getIntent().getStringExtra("browserCheck");
                Intrinsics.checkNotNull(stringExtra);
                this.browserCheck = stringExtra;

                // A history launch loads browserCheck as an address. The keyword checks below
                // still run, so a saved address matches none of them and returns at the google
                // test, while a value equal to a keyword would be replaced by that site's start
                // page.
                if (getIntent().getBooleanExtra("isFromHistory", false)) {
                    showWebView();
                    WebView webView4 = this.webView;
                    if (webView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    String str = this.browserCheck;
                    if (str == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("browserCheck");
                        throw null;
                    }
                    webView4.loadUrl(str);
                }

                String str2 = this.browserCheck;
                if (str2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserCheck");
                    throw null;
                }
                // Keyword dispatch: vimeo, youtube and google each reveal the WebView, load a
                // fixed start page and return. Example: browserCheck = "youtube" fails the vimeo
                // test, passes the second one and loads the YouTube home page.
                if (Intrinsics.areEqual(str2, "vimeo")) {
                    showWebView();
                    WebView webView5 = this.webView;
                    if (webView5 != null) {
                        webView5.loadUrl("https://vimeo.com/");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                String str3 = this.browserCheck;
                if (str3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserCheck");
                    throw null;
                } else if (Intrinsics.areEqual(str3, "youtube")) {
                    showWebView();
                    WebView webView6 = this.webView;
                    if (webView6 != null) {
                        webView6.loadUrl("https://www.youtube.com/");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                } else {
                    String str4 = this.browserCheck;
                    if (str4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("browserCheck");
                        throw null;
                    } else if (!Intrinsics.areEqual(str4, "google")) {
                        return;
                    } else {
                        showWebView();
                        WebView webView7 = this.webView;
                        if (webView7 != null) {
                            webView7.loadUrl("https://www.google.com/");
                            return;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("webView");

                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
    }

    /**
     * Swaps from the shortcut home layout to the WebView; each page load in onCreate calls this
     * first so the page is visible. It loads nothing itself and throws if either view is still
     * unset.
     */
    public final void showWebView() {
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = browserHomeLayout;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("browserHomeLayout");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    /**
     * Back steps through WebView history first; only when there is nothing to go back to does it
     * build and show the exit dialog. super.onBackPressed is never called, so Back alone never
     * finishes the activity through the default handler.
     */
    @Override
    public final void onBackPressed() {
        WebView webView2 = webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        } else if (webView2.canGoBack()) {
            WebView webView3 = webView;
            if (webView3 != null) {
                webView3.goBack();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            // A fresh Dialog with the RoundedDialog style is made on each such press; the views
            // below are looked up in its brower_dialogue_box content, and
            // checkNotNullExpressionValue throws if an id is missing from that layout.
            this.dialogNew = new Dialog(this, R.style.RoundedDialog);
            Dialog dialog = this.dialogNew;
            if (dialog != null) {
                dialog.setContentView(R.layout.brower_dialogue_box);
                Dialog dialog2 = this.dialogNew;
                if (dialog2 != null) {
                    View findViewById2 = dialog2.findViewById(R.id.cancelBox);
                    Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                    CardView cardView = (CardView) findViewById2;
                    Dialog dialog3 = this.dialogNew;
                    if (dialog3 != null) {
                        View findViewById3 = dialog3.findViewById(R.id.adTopLayout);
                        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                        LinearLayout linearLayout = (LinearLayout) findViewById3;
                        Dialog dialog4 = this.dialogNew;
                        if (dialog4 != null) {
                            View findViewById4 = dialog4.findViewById(R.id.nativeAdArea);
                            Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
                            FrameLayout frameLayout = (FrameLayout) findViewById4;
                            Dialog dialog5 = this.dialogNew;
                            if (dialog5 != null) {
                                View findViewById5 = dialog5.findViewById(R.id.adTextArea);
                                Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
                                TextView textView = (TextView) findViewById5;
                                Dialog dialog6 = this.dialogNew;
                                if (dialog6 != null) {
                                    View findViewById6 = dialog6.findViewById(R.id.shimmer_view_container);
                                    Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
                                    ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById6;
                                    // Same order as in onCreate, but IS_BROWSER_DIALOG_NATIVE
                                    // defaults to true, so the ad row shows when no value is
                                    // stored; the purchase flag still takes precedence and hides
                                    // it.
                                    if (getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
                                        linearLayout.setVisibility(View.GONE);
                                    } else if (getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_BROWSER_DIALOG_NATIVE", true)) {
                                        linearLayout.setVisibility(View.VISIBLE);
                                        shimmerFrameLayout.startShimmer();
                                        AdManager adManager = this.ads;
                                        if (adManager != null) {
                                            String string = getResources().getString(R.string.nsm_browser_exit_native_Ad_id);
                                            // Preferences are read here through AdManager's
                                            // context, and the purchase flag is checked again; if
                                            // it is set, only the ad frame is hidden.
                                            Context requireContext = adManager.context;
                                            if (requireContext.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
                                                frameLayout.setVisibility(View.GONE);
                                            } else {
                                                // The CTA colour comes from IS_INNER_NATIVE_CTA with
                                                // a built-in hex default and goes to
                                                // AdLoadedListener together with the label and the
                                                // frame for the ad.
                                                String string2 = requireContext.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("IS_INNER_NATIVE_CTA", "#ffa31f");
                                                // Builds a native-ad request for the unit id from
                                                // the string resource: forNativeAd receives the
                                                // loaded ad, withAdListener receives load events,
                                                // and loadAd sends the request.
                                                new AdLoader.Builder(requireContext, string)
                                                        .forNativeAd(new AdLoadedListener(adManager, textView, string2, frameLayout))
                                                        .withAdListener(new VisibilityAdListener(textView, 1))
                                                        .withNativeAdOptions(new NativeAdOptions.Builder().build()).build()
                                                        .loadAd(new AdRequest.Builder().build());
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("ads");
                                            throw null;
                                        }
                                    } else {
                                        linearLayout.setVisibility(View.GONE);
                                    }
                                    // Runs on every branch and stops the shimmer synchronously,
                                    // right after the request is sent.
                                    shimmerFrameLayout.stopShimmer();
                                    // The cancel and exit cards take 15 and 16, after the 0 to 14
                                    // used in onCreate.
                                    cardView.setOnClickListener(new BrowserMenuClickListener(this, 15));
                                    Dialog dialog7 = this.dialogNew;
                                    if (dialog7 != null) {
                                        View findViewById7 = dialog7.findViewById(R.id.exitBox);
                                        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
                                        ((CardView) findViewById7).setOnClickListener(new BrowserMenuClickListener(this, 16));
                                        Dialog dialog8 = this.dialogNew;
                                        if (dialog8 != null) {
                                            // Shown only after both card listeners are attached.
                                            dialog8.show();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                throw null;
            }
        }
    }

    /**
     * Capability changes, failed connections and pairing requests are ignored; only ready and
     * disconnected events change this screen.
     */
    @Override
    public final void onCapabilityUpdated(ConnectableDevice device, List list, List list2) {
    }

    @Override
    public final void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
    }

    @Override
    public final void onPairingRequired(ConnectableDevice device, DeviceService deviceService, DeviceService.PairingType pairingType) {
    }

    /**
     * Restores the outline icon and clears MainActivity.connectedDevice, so later screens show the
     * outline icon too.
     */
    @Override
    public final void onDeviceDisconnected(ConnectableDevice device) {
        ImageView imageView = mirrorCast;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.casting);
            // Cleared only after the icon update; if mirrorCast were still unset the call would
            // throw first and leave connectedDevice unchanged.
            MainActivity.connectedDevice = null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
            throw null;
        }
    }

    /**
     * Marks the device as connected: filled icon, a short Connected toast, then the device is
     * stored in the static MainActivity.connectedDevice that onCreate reads when the next browser
     * screen opens.
     */
    @Override
    public final void onDeviceReady(ConnectableDevice device) {
        ImageView imageView = mirrorCast;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.filled_casting);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
            throw null;
        }
        Toast.makeText(this, "Connected", Toast.LENGTH_SHORT).show();
        String phoneAddress = MainActivity.phoneAddress;
        MainActivity.connectedDevice = device;
    }
}
