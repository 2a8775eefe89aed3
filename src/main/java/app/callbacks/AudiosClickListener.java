/*
 * Handles clicks for several controls of AudiosActivity, with the action number given at
 * construction choosing the behaviour: 0 goes back, 1 shows or hides the search layout depending
 * on whether mediaItems is empty, 2 opens a disconnect dialog when MainActivity.connectedDevice is
 * set or starts DeviceSearchActivity otherwise, and any other value opens a sort-by dialog. The
 * sort dialog pre-selects the radio button matching the string stored in the activity's sharePrefs
 * and copies that string into sortByOption. It then hands further input to SortOptionListener
 * variant 0 and ActionClickListener variant 1. A null late-set view or prefs field on the activity
 * ends the click with an exception.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.utils.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class AudiosClickListener implements View.OnClickListener {
    /**
     * Branch selector; only 0, 1 and 2 have their own cases, so every other value, negative ones
     * included, opens the sort dialog.
     */
    public final int action;
    public final AudiosActivity activity;
    public AudiosClickListener(AudiosActivity activity, int action) {

        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id;
        switch (action) {
            case 0:


                 id = AudiosActivity.initMarker;
                // Throws NullPointerException if the listener was built with a null activity,
                // before any activity method runs.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            case 1:

                 id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Search is offered only when mediaItems has items.
                if (this.activity.mediaItems.isEmpty()) {
                    View searchLayout = this.activity.searchLayout;
                    if (searchLayout != null) {
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        // A null searchLayout always ends in an exception: if the call below returns, throw
                        // null raises NullPointerException.
                        Intrinsics.throwUninitializedPropertyAccessException("searchLayout");
                        throw null;
                    }
                } else {
                    View searchLayout = this.activity.searchLayout;
                    if (searchLayout != null) {
                        searchLayout.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("searchLayout");
                        throw null;
                    }
                }
                return;
            case 2:

                 id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A static, app-wide field: non-null routes to the disconnect prompt, null to the
                // device search screen.
                if (MainActivity.connectedDevice != null) {
                    Dialog dialog = new Dialog(activity, R.style.RoundedDialog);
                    dialog.setContentView(R.layout.activity_disconnect_box);

                    CardView disconnectBtn = dialog.findViewById(R.id.disconnectBtn);
                    CardView quitDialog = dialog.findViewById(R.id.quitDialog);
                    ImageView crossBtn = dialog.findViewById(R.id.crossBtn);

                    // The disconnect card gets both the activity and the dialog; the quit card and
                    // the cross icon below each get only the dialog, with DialogDismissListener
                    // variants 1 and 2.
                    disconnectBtn.setOnClickListener(new ActionClickListener(activity, dialog, 0));
                    quitDialog.setOnClickListener(new DialogDismissListener(dialog, 1));
                    crossBtn.setOnClickListener(new DialogDismissListener(dialog, 2));
                    // Shown only after all three handlers are attached.
                    dialog.show();
                } else {
                    activity.startActivity(new Intent(activity, DeviceSearchActivity.class));
                }


                return;

            default:

                id = AudiosActivity.initMarker;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                AudiosActivity audiosActivity = activity;
                // Inflated against the activity's content view for layout params but with
                // attachToRoot false, because the dialog, not the content view, becomes the parent
                // through setView.
                View bottomSheet = LayoutInflater.from(v.getContext()).inflate(R.layout.sort_by_dialog_layout, viewGroup, false);
                CardView btnOk = bottomSheet.findViewById(R.id.sortByDone);
                builder.setView(bottomSheet);
                Dialog dialog = builder.create();
                // The dialog is already on screen when a radio button is checked below; checking
                // afterwards still updates the visible group.
                dialog.show();
                RadioGroup radioGroup = bottomSheet.findViewById(R.id.sortBy_radio_group);
                PrefsStore prefsStore = audiosActivity.sharePrefs;

                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                    throw null;
                }

                // Tries date, ascending, descending and size in that order and checks the first
                // match; a stored value that matches none, or null, leaves every button unchecked.
                // For example, a stored descending fails the first two tests and checks
                // sortByDescending. Each test reads sharePrefs again and throws if it is null.
                if (Intrinsics.areEqual(prefsStore.getString(), "date")) {
                    radioGroup.check(R.id.sortByDate);
                } else {
                    PrefsStore prefsStore2 = audiosActivity.sharePrefs;

                    if (prefsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                        throw null;
                    }

                    if (Intrinsics.areEqual(prefsStore2.getString(), "ascending")) {
                        radioGroup.check(R.id.sortByAscending);
                    } else {
                        PrefsStore prefsStore3 = audiosActivity.sharePrefs;

                        if (prefsStore3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                            throw null;
                        }

                        if (Intrinsics.areEqual(prefsStore3.getString(), "descending")) {
                            radioGroup.check(R.id.sortByDescending);
                        } else {
                            PrefsStore prefsStore4 = audiosActivity.sharePrefs;

                            if (prefsStore4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                                throw null;
                            }

                            if (Intrinsics.areEqual(prefsStore4.getString(), "size")) {
                                radioGroup.check(R.id.sortBySize);
                            }
                        }
                    }
                }

                PrefsStore prefsStore5 = audiosActivity.sharePrefs;

                if (prefsStore5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                    throw null;
                }

                // Copied even when it matched no button, so sortByOption starts as the stored
                // preference before the user changes anything.
                audiosActivity.sortByOption = prefsStore5.getString();
                // Attached only after the preselection, so the check() calls above do not trigger
                // SortOptionListener.
                radioGroup.setOnCheckedChangeListener(new SortOptionListener(activity,0));
                // The done card gets the dialog as well, with ActionClickListener variant 1.
                btnOk.setOnClickListener(new ActionClickListener(activity,dialog,1));

        }
    }
}
