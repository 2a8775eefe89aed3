/*
 * WebViewClient that records browsing history. Each time a page starts loading, it shows the
 * address in a text field, reads the saved history list, puts an entry with the address, time and
 * date at the front, and writes the whole list back as JSON to the default shared preferences. It
 * also counts page starts for users without the purchase flag, cycling through 0, 1 and 2. The
 * other overrides keep the platform's default behaviour.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.example.mirroring2024.activities.BrowserHistoryActivity;
import com.example.mirroring2024.models.BrowserHistoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import storage.HistoryStore;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryWebViewClient extends WebViewClient {
    public final Context context;
    public final EditText urlField;
    /**
     * Changed only in onPageStarted, and only for users without the purchase flag; it stays within
     * 0 to 2.
     */
    public int pageCount;
    /**
     * Reloaded from HistoryStore on every page start before the new entry is added.
     */
    public ArrayList historyList;

    public HistoryWebViewClient(Context mContext, Activity activity, EditText editText, WebView webView, DeviceSelectionCallback deviceSelectionCallback) {
        webView.addJavascriptInterface(this, "AndroidInterface");
        this.context = mContext;
        this.urlField = editText;
        this.historyList = new ArrayList();
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @Override
    public final void onPageFinished(WebView view, String str) {
        super.onPageFinished(view, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Context context = this.context;

        // Mode 0 opens the preferences file privately; when no purchase flag is stored, the
        // default false means the page is counted.
        if (!context.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
            pageCount++;
            // Wraps at 3: starting from 0, three unpurchased page starts give 1, then 2, then 0.
            if (pageCount == 3) {
                pageCount = 0;
            }
        }
        this.urlField.setText(str);

        // The time uses a 12-hour clock with spaces around the colon and an AM/PM marker, for
        // example "02 : 05 PM". The date is day, month and four-digit year separated by slashes.
        String format = new SimpleDateFormat("hh : mm a", Locale.getDefault()).format(Calendar.getInstance().getTime());
        String format2 = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        int defaultFlag = BrowserHistoryActivity.DEFAULT_FLAG;
        this.historyList = HistoryStore.readHistory(context);
        // Index 0 keeps the newest visit first; every start adds an entry, so a reload or a
        // repeated address is recorded again.
        this.historyList.add(0, new BrowserHistoryItem(str, format, format2));
        ArrayList historyList = this.historyList;
        Intrinsics.checkNotNullParameter(historyList, "historyList");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The full list is serialized with Gson on every start, and apply() writes it in the
        // background without blocking the page load.
        edit.putString("MY_HISTORY_PREF", new Gson().toJson(historyList));
        edit.apply();
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // The default result lets the WebView load each link itself rather than handing it to
        // another app.
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
