/*
 * Records which sort radio button the user checked, writing the matching option string onto the
 * screen that owns the sort dialog. Action 0 targets the audio screen, 1 the document screen, and
 * any other value the videos screen. The choice is only stored here. Sorting and saving happen
 * when ActionClickListener's sort action for that screen runs and reads the stored option back.
 */
package app.callbacks;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import kotlin.jvm.internal.Intrinsics;

public final class SortOptionListener implements RadioGroup.OnCheckedChangeListener {
  public final int action;
  public final BaseActivity activity;

  public SortOptionListener(BaseActivity baseActivity, int action) {
    this.action = action;
    this.activity = baseActivity;
  }

  @Override
  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    // Stores the chosen sort option on the screen this listener was built for.
    switch (this.action) {
      case 0:
        AudiosActivity audiosActivity = (AudiosActivity) this.activity;
        int audiosRequestCode = AudiosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(audiosActivity, "this$0");
        // The checked button is looked up in the group and its id compared against the four sort
        // ids. For example, checking sortBySize sets sortByOption to "size". An id outside those
        // four returns without touching the stored option.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        if (radioButton.getId() != R.id.sortByDate) {
          if (radioButton.getId() != R.id.sortByAscending) {
            if (radioButton.getId() != R.id.sortByDescending) {
              if (radioButton.getId() != R.id.sortBySize) {
                return;
              } else {
                audiosActivity.sortByOption = "size";
              }
            } else {
              audiosActivity.sortByOption = "descending";
            }
          } else {
            audiosActivity.sortByOption = "ascending";
          }
        } else {
          audiosActivity.sortByOption = "date";
        }
        break;
      case 1:
        DocumentActivity documentActivity = (DocumentActivity) this.activity;
        int documentRequestCode = DocumentActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(documentActivity, "this$0");
        // ActionClickListener action 2 compares against these exact four strings, so they must
        // match character for character or no document sort will run.
        RadioButton radioButton2 = (RadioButton) radioGroup.findViewById(checkedId);
        if (radioButton2.getId() != R.id.sortByDate) {
          if (radioButton2.getId() != R.id.sortByAscending) {
            if (radioButton2.getId() != R.id.sortByDescending) {
              if (radioButton2.getId() != R.id.sortBySize) {
                return;
              } else {
                documentActivity.sortByOption = "size";
              }
            } else {
              documentActivity.sortByOption = "descending";
            }
          } else {
            documentActivity.sortByOption = "ascending";
          }
        } else {
          documentActivity.sortByOption = "date";
        }
        break;
      default:
        // The videos screen stores its choice in sortOption rather than sortByOption;
        // ActionClickListener action 6 reads it back through getSortOption().
        VideosActivity videosActivity = (VideosActivity) this.activity;
        int videosRequestCode = VideosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(videosActivity, "this$0");
        RadioButton radioButton3 = (RadioButton) radioGroup.findViewById(checkedId);
        if (radioButton3.getId() != R.id.sortByDate) {
          if (radioButton3.getId() != R.id.sortByAscending) {
            if (radioButton3.getId() != R.id.sortByDescending) {
              if (radioButton3.getId() != R.id.sortBySize) {
                return;
              } else {
                videosActivity.sortOption = "size";
              }
            } else {
              videosActivity.sortOption = "descending";
            }
          } else {
            videosActivity.sortOption = "ascending";
          }
        } else {
          videosActivity.sortOption = "date";
        }
        break;
    }
  }
}
