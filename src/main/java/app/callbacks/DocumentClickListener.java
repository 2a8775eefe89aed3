/*
 * Handles clicks for several controls of DocumentActivity, with the action fixed at construction
 * choosing the branch: 0 goes back, 1 opens the system cast settings screen, 2 shows or hides the
 * search layout depending on whether documentList is empty, and any other value opens a sort-by
 * dialog. The sort dialog pre-selects the radio button matching the string in the activity's
 * sharePrefs and stores that string in sortByOption. It then attaches SortOptionListener variant 1
 * to the radio group and ActionClickListener variant 2 to the done card. A null view or prefs
 * field on the activity ends the click with an exception.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.example.mirroring2024.activities.DocumentActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import app.utils.PrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 have cases; any other value, negative ones included, reaches the sort
     * dialog.
     */
    public final int action;
    public final DocumentActivity activity;
    public DocumentClickListener(DocumentActivity activity,int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id;
        switch (action) {
            case 0:


                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.onBackPressed();
                return;
            case 1:


                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Uses the cast settings action string directly; if no installed activity handles
                // it, startActivity throws ActivityNotFoundException.
                this.activity.startActivity(new Intent("android.settings.CAST_SETTINGS"));
                return;
            case 2:


                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The search layout is shown only when documentList has items.
                if (this.activity.documentList.isEmpty()) {
                    View searchLayout = this.activity.searchLayout;
                    if (searchLayout != null) {
                        searchLayout.setVisibility(View.GONE);
                    } else {
                        // When searchLayout is null this branch always ends in an exception: if
                        // the call below returns, throw null raises NullPointerException.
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
            default:


                id = DocumentActivity.initMarker;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(v, "v");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
                ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
                DocumentActivity documentActivity = activity;
                // attachToRoot is false: the content view only supplies layout params, and setView
                // makes the dialog the parent.
                View bottomSheet = LayoutInflater.from(v.getContext()).inflate(R.layout.sort_by_dialog_layout, viewGroup, false);
                CardView btnOk = bottomSheet.findViewById(R.id.sortByDone);
                builder.setView(bottomSheet);
                Dialog dialog = builder.create();
                dialog.show();
                RadioGroup radioGroup = bottomSheet.findViewById(R.id.sortBy_radio_group);
                PrefsStore prefsStore = documentActivity.sharePrefs;

                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                    throw null;
                }

                // Checks date, then ascending, descending and size, and stops at the first match;
                // for a stored size the three earlier tests fail and sortBySize is checked. An
                // unknown or null value leaves no button checked.
                if (Intrinsics.areEqual(prefsStore.getString(), "date")) {
                    radioGroup.check(R.id.sortByDate);
                } else {
                    PrefsStore prefsStore2 = documentActivity.sharePrefs;

                    if (prefsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                        throw null;
                    }

                    if (Intrinsics.areEqual(prefsStore2.getString(), "ascending")) {
                        radioGroup.check(R.id.sortByAscending);
                    } else {
                        PrefsStore prefsStore3 = documentActivity.sharePrefs;

                        if (prefsStore3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                            throw null;
                        }

                        if (Intrinsics.areEqual(prefsStore3.getString(), "descending")) {
                            radioGroup.check(R.id.sortByDescending);
                        } else {
                            PrefsStore prefsStore4 = documentActivity.sharePrefs;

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

                PrefsStore prefsStore5 = documentActivity.sharePrefs;

                if (prefsStore5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                    throw null;
                }

                // Set even when no button matched, so sortByOption holds the stored preference
                // until the user picks another.
                documentActivity.sortByOption = prefsStore5.getString();
                // Registered after the preselection so the check() calls above do not reach
                // SortOptionListener; the variant is 1 here against 0 in the audio screen.
                radioGroup.setOnCheckedChangeListener(new SortOptionListener(activity,1));
                btnOk.setOnClickListener(new ActionClickListener(activity,dialog,2));
        }
    }
}
