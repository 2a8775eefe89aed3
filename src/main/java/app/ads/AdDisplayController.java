/*
 * Wraps a LoadingDialog built with the argument 1 and exposes it along with its message view.
 * dismiss closes the dialog only while it is showing, so calling it twice, or before the dialog
 * was shown, does nothing.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.utils.LoadingDialog;

/**
 * The "Loading Ad" dialog a player screen shows while the interstitial after the daily cast
 * limit loads.
 */
public class AdDisplayController {
    public final Dialog dialog;
    public final TextView messageText;

    public AdDisplayController(Activity activity) {
        LoadingDialog loadingDialog = new LoadingDialog(activity, 1);
        dialog = loadingDialog;
        messageText = loadingDialog.messageText;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
