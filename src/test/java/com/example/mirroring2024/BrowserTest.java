/*
 * Robolectric tests of the in-app browser and its history screen. A browser is built from an
 * intent with a browserCheck extra, and each test drives it through its views: typing in the URL
 * bar, clicks and dialogs. Results are read from what the shadow WebView was asked to load, from
 * view visibility, and from the activities each screen starts. The history screen is opened
 * through the intent the browser starts. Its rows are laid out before their view holders are read.
 * Rows entered in one test run stay saved and are read again when the screen starts later.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.BrowserActivity;
import com.example.mirroring2024.activities.BrowserHistoryActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The WebView loads nothing here: the tests read what the screens asked it to load. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserTest {

    /**
     * The check value decides the first page: "google" loads Google at once, while an empty value
     * loads nothing and shows the home tiles.
     */
    private static BrowserActivity browser(String check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("browserCheck", check);
        // setup() takes the activity through create, start and resume, so the views exist when
        // this returns.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // From here on, each load reports its page as started and finished, as a WebView would.
        shadowOf(browser.webView).performSuccessfulPageLoadClientCallbacks();
        return browser;
    }

    private static String loaded(BrowserActivity browser) {
        // Returns null while nothing has been loaded.
        return shadowOf(browser.webView).getLastLoadedUrl();
    }

    /** Types into the URL bar and sends it; the page then starts. */
    private static void visit(BrowserActivity browser, String text) {
        type(browser, text);
        // Running the main looper's queued work lets the posted page callbacks happen, including
        // the one that saves the page to history.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the URL bar and presses the keyboard's action key, which sends the field's own action. */
    private static void type(BrowserActivity browser, String text) {
        browser.searchEditText.setText(text);
        // Masking the IME options with IME_MASK_ACTION keeps only the action id, so the editor
        // action sent is the one the field declares.
        browser.searchEditText.onEditorAction(browser.searchEditText.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    private static BrowserHistoryActivity history(BrowserActivity browser) {
        browser.webViewHistory.performClick();
        // getNextStartedActivity removes the recorded intent, so each call gets only the intent
        // started after the last one.
        Intent toHistory = shadowOf(browser).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserHistoryActivity.class, toHistory).setup().get();
    }

    private static RecyclerView.ViewHolder row(BrowserHistoryActivity history, int position) {
        // RecyclerView gives view holders only for rows it has laid out; without the layout pass,
        // findViewHolderForAdapterPosition would return null.
        CastTest.layOut(history.historyRecycler);
        return history.historyRecycler.findViewHolderForAdapterPosition(position);
    }

    private static String urlOf(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.searchUrl)).getText().toString();
    }

    @Test
    public void typingAWordSearchesItAndAUrlLoadsIt() {
        BrowserActivity browser = browser("");
        assertEquals(View.VISIBLE, browser.browserHomeLayout.getVisibility());

        type(browser, "cat videos");
        // A phrase with no URL form becomes a Google search with the space encoded as %20, and the
        // web view takes over from the home layout.
        assertEquals("https://www.google.com/search?q=cat%20videos", loaded(browser));
        assertEquals(View.VISIBLE, browser.webView.getVisibility());
        assertEquals(View.GONE, browser.browserHomeLayout.getVisibility());

        type(browser, "http://127.0.0.1:8080/page");
        assertEquals("http://127.0.0.1:8080/page", loaded(browser));
    }

    @Test
    public void aDisconnectedDeviceShowsAsGoneOnTheNextScreen() {
        ConnectableDevice tv = new ConnectableDevice(new CastTest.Tv());
        // The connected device is static, so the browser sees it when it is built.
        MainActivity.connectedDevice = tv;
        BrowserActivity browser = browser("");
        assertEquals(R.drawable.filled_casting, shadowOf(browser.mirrorCast.getDrawable()).getCreatedFromResId());
        browser.onDeviceDisconnected(tv);
        // The drawable is checked on a new browser built after the disconnect.
        assertEquals(R.drawable.casting, shadowOf(browser("").mirrorCast.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeTileKeywordsAndShortcutsOpenTheirPagesAndTheButtonsDriveTheWebView() {
        assertEquals("https://www.google.com/", loaded(browser("google")));
        BrowserActivity browser = browser("");
        assertNull(loaded(browser));

        browser.browserYahooBtn.performClick();
        assertEquals("https://www.yahoo.com/", loaded(browser));
        browser.webViewReload.performClick();
        // The reload button reloads the current page once rather than loading a new URL.
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        browser.webViewHome.performClick();
        // The home button brings back the home layout and hides the web view.
        assertEquals(View.VISIBLE, browser.browserHomeLayout.getVisibility());
        assertEquals(View.GONE, browser.webView.getVisibility());
    }

    @Test
    public void visitedPagesAreListedNewestFirstAndSurviveARestart() {
        BrowserActivity browser = browser("");
        visit(browser, "http://127.0.0.1:8080/first");
        visit(browser, "http://127.0.0.1:8080/second");
        BrowserHistoryActivity history = history(browser);
        // Two visits give two rows, with the newest at position 0.
        assertEquals(2, history.historyRecycler.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1:8080/second", urlOf(row(history, 0)));
        assertEquals("http://127.0.0.1:8080/first", urlOf(row(history, 1)));

        // A later start of the screen reads the saved list again.
        BrowserHistoryActivity reopened = Robolectric.buildActivity(BrowserHistoryActivity.class).setup().get();
        assertEquals(2, reopened.historyRecycler.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1:8080/second", urlOf(row(reopened, 0)));
        assertEquals("http://127.0.0.1:8080/first", urlOf(row(reopened, 1)));
    }

    @Test
    public void deletingAnEntryAfterTheConfirmationLeavesTheOther() {
        BrowserActivity browser = browser("");
        visit(browser, "http://127.0.0.1:8080/first");
        visit(browser, "http://127.0.0.1:8080/second");
        BrowserHistoryActivity history = history(browser);

        // The row's option button opens a popup; its first item leads to a confirmation dialog,
        // and the positive button deletes the entry.
        row(history, 0).itemView.findViewById(R.id.optionBtn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion finishes only after the main looper's queued work runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, history.historyRecycler.getAdapter().getItemCount());
        // Opening the history again from the browser shows one row, so the deletion was saved and
        // not only removed from the adapter.
        BrowserHistoryActivity reopened = history(browser);
        assertEquals(1, reopened.historyRecycler.getAdapter().getItemCount());
        assertEquals("http://127.0.0.1:8080/first", urlOf(row(reopened, 0)));
    }

    @Test
    public void aRowReopensItsPageOnlyForPaidUsers() {
        BrowserActivity browser = browser("");
        visit(browser, "http://127.0.0.1:8080/first");
        BrowserHistoryActivity history = history(browser);

        row(history, 0).itemView.performClick();
        // While the purchase flag is unset, tapping a row opens InAppActivity instead of the page.
        assertEquals(InAppActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // Setting IS_APP_PURCHASE in the MIRRORING2023 preferences makes the same tap reopen the
        // page; commit writes it before the next click.
        RuntimeEnvironment.getApplication().getSharedPreferences("MIRRORING2023", 0).edit().putBoolean("IS_APP_PURCHASE", true).commit();
        row(history, 0).itemView.performClick();
        Intent reopen = shadowOf(history).getNextStartedActivity();
        BrowserActivity reopened = Robolectric.buildActivity(BrowserActivity.class, reopen).setup().get();
        // The intent the row starts carries the page URL, and a browser built from it loads that
        // page.
        assertEquals("http://127.0.0.1:8080/first", loaded(reopened));
        assertEquals(View.VISIBLE, reopened.webView.getVisibility());
    }

    @Test
    public void backAtTheFirstPageAsksBeforeLeavingAndTheDialogWorksWithoutItsAd() {
        BrowserActivity browser = browser("");
        browser.crossBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the native ad fails to load
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        // Cancel closes the dialog and leaves the browser open.
        exit.findViewById(R.id.cancelBox).performClick();
        assertFalse(exit.isShowing());
        assertFalse(browser.isFinishing());

        browser.crossBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitBox).performClick();
        // Exit goes to MainActivity and finishes the browser.
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }
}
