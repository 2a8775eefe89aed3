/*
 * WebChromeClient that mirrors page load progress onto the browser activity's progress bar,
 * showing and updating it while a page loads and hiding it when loading completes. The bar field
 * is read from the activity on each callback, so it must be assigned before the first page loads.
 */
package app.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.example.mirroring2024.activities.BrowserActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressWebChromeClient extends WebChromeClient {
    public final BrowserActivity activity;

    public ProgressWebChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        BrowserActivity activity = this.activity;

        // WebView reports progress from 0 to 100, and only exactly 100 hides the bar; for example,
        // 40 leaves it visible and set to 40.
        if (progress == 100) {
            ProgressBar progressBar = activity.progressBar;
            if (progressBar == null) {
                // An unset field throws UninitializedPropertyAccessException naming progressBar,
                // not a plain null dereference.
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                progressBar = null;
            }
            progressBar.setVisibility(View.GONE);
            return;
        }
        ProgressBar progressBar2 = activity.progressBar;
        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            progressBar2 = null;
        }
        // The bar is made visible again on every update, so it reappears for a new load after
        // being hidden at 100.
        progressBar2.setVisibility(View.VISIBLE);
        ProgressBar progressBar3 = activity.progressBar;
        if (progressBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            progressBar3 = null;
        }
        progressBar3.setProgress(progress);
    }
}
