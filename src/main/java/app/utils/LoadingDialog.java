/*
 * Builds a dialog the user cannot dismiss; for kind 1 the spinner-and-label layout is made in
 * code, and any other kind is left empty.
 */
package app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog that cannot be cancelled. Kind 0: the caller sets its content. Kind 1: a spinner with
 * the message "Loading Ad", shown while an ad loads.
 */
public class LoadingDialog extends Dialog {
    public final int kind;
    public TextView messageText;

    public LoadingDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
        // The back key no longer dismisses it, so the owning code has to call dismiss().
        setCancelable(false);
        // For any kind other than 1 no content view is set and messageText stays null, so callers
        // must set both themselves.
        if (kind == 1) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Padding values are raw pixels, not density-independent units.
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(context));
            messageText = new TextView(context);
            messageText.setText("Loading Ad");
            messageText.setPadding(32, 0, 0, 0);
            layout.addView(messageText);
            setContentView(layout);
        }
    }
}
