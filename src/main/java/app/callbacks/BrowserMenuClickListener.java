/*
 * Turns taps on the browser screen's buttons into actions on one BrowserActivity, and the number
 * given at construction picks which action a listener instance runs. Eight of the numbers open a
 * fixed web address in the activity's WebView. Others step back or forward, reload, reset the
 * screen to its home layout, or open browser history or the system cast settings. The remaining
 * numbers dismiss the activity's dialogNew, and the fallback also returns to MainActivity. Each
 * branch reads the activity's fields only at tap time, so a listener can be built before those
 * views are assigned, but a tap before then throws.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.mirroring2024.activities.BrowserActivity;
import com.example.mirroring2024.activities.BrowserHistoryActivity;
import com.example.mirroring2024.activities.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves every button; each button gets its own instance carrying the number of the
 * action it should run.
 */
public final class BrowserMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 5, 13 and 14 load pages, 6 is back press, 7 is WebView
     * back, 8 is forward, 9 is reload, 10 resets to home, 11 opens history, 12 opens cast settings
     * and 15 dismisses the dialog; any other value dismisses the dialog and returns to
     * MainActivity.
     */
    public final int action;
    /**
     * The activity whose views and fields every branch reads and changes.
     */
    public final BrowserActivity activity;

    /**
     * Nothing is checked here, so a null activity or an unexpected action number only shows up
     * when the button is tapped.
     */
    public BrowserMenuClickListener(BrowserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The action never changes after construction, so one listener runs the same branch on
        // every tap.
        switch (action) {
            case 0: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                // Throws if the activity reference is null, so a listener built without an
                // activity fails on its first tap.
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // showWebView runs before the stored WebView field is fetched and the fixed page
                // is requested; actions 1 to 5, 13 and 14 repeat these steps and differ only in
                // the address.
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    // An unassigned webView field throws UninitializedPropertyAccessException
                    // naming the field, so loadUrl below is never reached with null.
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.yahoo.com/");
                return;
            }

            case 1: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                // Action 1 differs from action 0 only in the address it loads.
                webView.loadUrl("https://soundcloud.com/");
                return;
            }

            case 2: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.bing.com/");
                return;
            }

            case 3: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.twitch.tv/");
                return;
            }

            case 4: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.imdb.com/");
                return;
            }

            case 5: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.fox.com/");
                return;
            }

            case 6: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // Action 6 behaves like the system back key and leaves the outcome to the
                // activity's own onBackPressed.
                browserActivity.onBackPressed();
                return;
            }

            case 7: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                WebView webView = browserActivity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    webView = null;
                }
                // With no earlier page in the WebView's history the tap does nothing, rather than
                // leaving the screen.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                return;
            }

            case 8: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                WebView webView = browserActivity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    webView = null;
                }
                // The forward step is skipped when no later page exists; after a new page loads,
                // the forward list is empty.
                if (webView.canGoForward()) {
                    webView.goForward();
                    return;
                }
                return;
            }

            case 9: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                WebView webView = browserActivity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    webView = null;
                }
                // Reload acts on whatever page the WebView holds and does not call showWebView
                // first, so it does not change which layout is visible.
                webView.reload();
                return;
            }

            case 10: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // Action 10 returns to the home screen in this order: it clears the search text,
                // shows the home layout, hides the WebView, makes reload unclickable and hides the
                // progress bar. Each field must be assigned, or an exception stops the sequence
                // partway with some views already changed.
                browserActivity.getSearchEditText().setText((CharSequence) null);
                View view2 = browserActivity.browserHomeLayout;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("browserHomeLayout");
                    view2 = null;
                }
                view2.setVisibility(View.VISIBLE);
                View webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    webView2 = null;
                }
                webView2.setVisibility(View.GONE);
                View imageView = browserActivity.webViewReload;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webViewReload");
                    imageView = null;
                }
                // Reload taps are blocked while the home layout is shown, and action 10 itself
                // never makes reload clickable again.
                imageView.setClickable(false);
                View progressBar = browserActivity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    progressBar = null;
                }
                progressBar.setVisibility(View.GONE);
                return;
            }

            case 11: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // The stored context field, not the activity, is the origin of the explicit
                // intent; the exception message names it "content" as written.
                Context context = browserActivity.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("content");
                    context = null;
                }
                browserActivity.startActivity(new Intent(context, (Class<?>) BrowserHistoryActivity.class));
                return;
            }

            case 12: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                try {
                    // Action 12 asks for the system cast settings screen by its action string.
                    // resolveActivity returns null when no installed app handles that action, and
                    // then only a toast appears.
                    Intent intent = new Intent("android.settings.CAST_SETTINGS");
                    if (intent.resolveActivity(browserActivity.getPackageManager()) != null) {
                        browserActivity.startActivity(intent);
                    } else {
                        Toast.makeText(browserActivity, "Casting settings are not available on this device.", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (ActivityNotFoundException e) {
                    // Covers a start that still fails after the resolve check, showing the same
                    // message so both failure routes look the same to the user.
                    Toast.makeText(browserActivity, "Casting settings are not available on this device.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            case 13: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // Actions 13 and 14 follow the same load pattern as 0 to 5, so the loading numbers
                // are not contiguous and any new action needs a number above 15.
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.google.com/");
                return;
            }

            case 14: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                browserActivity.showWebView();
                WebView webView = null;
                WebView webView2 = browserActivity.webView;
                if (webView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                } else {
                    webView = webView2;
                }
                webView.loadUrl("https://www.youtube.com/");
                return;
            }

            case 15: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // Action 15 only closes the dialog and keeps the user on this screen.
                Dialog dialogNew = browserActivity.dialogNew;
                if (dialogNew == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                    dialogNew = null;
                }
                dialogNew.dismiss();
                return;
            }

            default: {
                int defaultFlag = BrowserActivity.DEFAULT_FLAG;
                BrowserActivity browserActivity = activity;
                Intrinsics.checkNotNullParameter(browserActivity, "this$0");
                // Any number outside 0 to 15 lands here. The dialog is closed first, then
                // MainActivity is started and this activity finished, so it is removed from the
                // back stack.
                Dialog dialogNew = browserActivity.dialogNew;
                if (dialogNew == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialogNew");
                    dialogNew = null;
                }
                dialogNew.dismiss();
                browserActivity.startActivity(new Intent(browserActivity, (Class<?>) MainActivity.class));
                browserActivity.finish();
                return;
            }
        }
    }
}
