/*
 * Handles three buttons of the video list screen, picked by the action code: back, a sort-order
 * dialog, and cast. The sort dialog reads the saved order from the activity's sort preferences and
 * pre-selects it. It then copies that order into the activity's sortOption and wires the change
 * and done listeners. The cast button checks the static MainActivity.connectedDevice to show
 * either a disconnect dialog or the device search screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.SortOptionListener;

import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.jvm.internal.Intrinsics;

public final class VideosClickListener implements View.OnClickListener {

    // 0: back button, 1: sort dialog, otherwise: cast button
    public final int action;
    public final VideosActivity activity;

    public VideosClickListener(VideosActivity videosActivity, int i) {
        this.action = i;
        this.activity = videosActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VideosActivity videosActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = VideosActivity.requestCode;
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                videosActivity.onBackPressed();
                return;
            case 1:
                int i3 = VideosActivity.requestCode;
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                AlertDialog.Builder builder = new AlertDialog.Builder(videosActivity, R.style.CustomAlertDialog);
                // The content view is passed as parent only so the layout's root parameters are
                // resolved. attachToRoot is false because the builder attaches the view itself.
                View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.sort_by_dialog_layout, (ViewGroup) videosActivity.findViewById(android.R.id.content), false);
                View findViewById = ((CardView) inflate.findViewById(R.id.sortByDone));
                builder.setView(inflate);
                AlertDialog create = builder.create();
                // The dialog is shown before the radio group is filled in. The views already exist
                // in the inflated layout, so pre-selection still works.
                create.show();
                RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.sortBy_radio_group);
                // Pre-select the currently saved sort order
                if (Intrinsics.areEqual(videosActivity.getSortPrefs().getSortOrder(), "date")) {
                    radioGroup.check(R.id.sortByDate);
                } else if (Intrinsics.areEqual(videosActivity.getSortPrefs().getSortOrder(), "ascending")) {
                    radioGroup.check(R.id.sortByAscending);
                } else if (Intrinsics.areEqual(videosActivity.getSortPrefs().getSortOrder(), "descending")) {
                    radioGroup.check(R.id.sortByDescending);
                } else if (Intrinsics.areEqual(videosActivity.getSortPrefs().getSortOrder(), "size")) {
                    radioGroup.check(R.id.sortBySize);
                }
                // A saved value other than date, ascending, descending or size leaves no button
                // checked, yet it is still copied into sortOption below.
                String sortOrder = videosActivity.getSortPrefs().getSortOrder();
                // getSortOrder must not return null. This check throws a NullPointerException
                // before sortOption is overwritten.
                Intrinsics.checkNotNullParameter(sortOrder, "<set-?>");
                videosActivity.sortOption = sortOrder;
                // The change listener is attached only after the pre-selection, because
                // RadioGroup.check fires the listener and would otherwise report the saved order
                // as a new choice.
                radioGroup.setOnCheckedChangeListener(new SortOptionListener(videosActivity, 2));
                findViewById.setOnClickListener(new ActionClickListener(videosActivity, create, 6));
                return;
            default:
                int i4 = VideosActivity.requestCode;
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                // With a connected device show the disconnect dialog, else open the device search
                if (MainActivity.connectedDevice != null) {
                    Dialog dialog = new Dialog(videosActivity, R.style.RoundedDialog);
                    dialog.setContentView(R.layout.activity_disconnect_box);
                    View findViewById2 = dialog.findViewById(R.id.disconnectBtn);
                    View findViewById3 = dialog.findViewById(R.id.quitDialog);
                    View findViewById4 = dialog.findViewById(R.id.crossBtn);
                    ((CardView) findViewById2).setOnClickListener(new ActionClickListener(videosActivity, dialog, 7));
                    ((CardView) findViewById3).setOnClickListener(new DialogDismissListener(dialog, 11));
                    ((ImageView) findViewById4).setOnClickListener(new DialogDismissListener(dialog, 12));
                    // The dialog is built anew on every click and shown only after all three
                    // listeners are set.
                    dialog.show();
                    return;
                }
                videosActivity.startActivity(new Intent(videosActivity, DeviceSearchActivity.class));
                return;
        }
    }
}
