/*
 * Handles clicks for several screens through one listener class. The constructor stores a host
 * activity, a payload and an action index, and onClick casts both stored objects to the types that
 * index expects before acting. Actions 0, 3, 4 and the default disconnect the shared
 * MainActivity.connectedDevice, clear it and close the passed dialog. Actions 1, 2 and 6 apply the
 * sort option a SortOptionListener stored on the activity, save it in preferences and cancel the
 * sort dialog, and 5 moves a photo pager one page forward. A mismatch between index and object
 * types surfaces as a ClassCastException at the first cast.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.DeviceListAdapter;
import app.adapters.PhotoPagerAdapter;
import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.photos.PhotoPreviewActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import kotlin.jvm.internal.Intrinsics;
import sorting.SizeComparator;
import app.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves one button: the action value fixed at construction decides every later
 * click, so the caller must pair it with the matching activity subclass and payload type.
 */
public final class ActionClickListener implements View.OnClickListener {
  public final int action;
  public final BaseActivity activity;
  /**
   * The payload type depends on action: a Dialog for the disconnect actions, an AlertDialog for
   * the sort actions 1, 2 and 6, and the PhotoPagerAdapter for action 5.
   */
  public final Object data;

  public ActionClickListener(BaseActivity baseActivity, Object obj, int action) {
    this.action = action;
    this.activity = baseActivity;
    this.data = obj;
  }

  @Override
  public final void onClick(View view) {
    // The action index selects which screen and which button this listener serves.
    switch (this.action) {
      case 0:
        AudiosActivity audiosActivity = (AudiosActivity) this.activity;
        Dialog dialog = (Dialog) this.data;
        int audiosRequestCode = AudiosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(audiosActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Intrinsics.checkNotNull throws NullPointerException when no device is connected, so in
        // that case the dialog stays open and the icon is left unchanged.
        ConnectableDevice connectableDevice = MainActivity.connectedDevice;
        Intrinsics.checkNotNull(connectableDevice);
        connectableDevice.disconnect();
        ImageView imageView = audiosActivity.mirrorCast;
        // This guard throws UninitializedPropertyAccessException if the view has not been assigned
        // yet. The throw null after it is never reached and only ends the branch for Java's flow
        // analysis, and the same pattern repeats throughout.
        if (imageView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
          throw null;
        }
        imageView.setImageResource(R.drawable.casting);
        // The static field is shared across screens, so it is nulled only after disconnect() has
        // returned without throwing.
        MainActivity.connectedDevice = null;
        Toast.makeText(audiosActivity, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        break;
      case 1:
        AudiosActivity audiosActivity2 = (AudiosActivity) this.activity;
        Dialog dialog2 = (AlertDialog) this.data;
        int audiosSortRequestCode = AudiosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(audiosActivity2, "this$0");
        // The option string was written by SortOptionListener when a radio button was checked.
        // Each comparison below re-reads the field and repeats the uninitialized check.
        String sortOption = audiosActivity2.sortByOption;
        if (sortOption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
          throw null;
        }
        // At most one of the four sort routines runs. An option other than date, ascending,
        // descending or size leaves the list order unchanged but is still saved below.
        if (Intrinsics.areEqual(sortOption, "date")) {
          audiosActivity2.sortByDate();
        } else {
          String optionForAscending = audiosActivity2.sortByOption;
          if (optionForAscending == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
            throw null;
          }
          if (Intrinsics.areEqual(optionForAscending, "ascending")) {
            audiosActivity2.sortByAscending();
          } else {
            String optionForDescending = audiosActivity2.sortByOption;
            if (optionForDescending == null) {
              Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
              throw null;
            }
            if (Intrinsics.areEqual(optionForDescending, "descending")) {
              audiosActivity2.sortByDescending();
            } else {
              String optionForSize = audiosActivity2.sortByOption;
              if (optionForSize == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
                throw null;
              }
              if (Intrinsics.areEqual(optionForSize, "size")) {
                audiosActivity2.sortBySize();
              }
            }
          }
        }
        PrefsStore prefsStore = audiosActivity2.sharePrefs;
        if (prefsStore == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
          throw null;
        }
        String savedOption = audiosActivity2.sortByOption;
        if (savedOption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
          throw null;
        }
        // The option is persisted under SORT_ORDER_VALUE whether or not a sort branch matched.
        // apply() queues the write asynchronously instead of blocking the click.
        prefsStore.preferences.edit().putString("SORT_ORDER_VALUE", savedOption).apply();
        // cancel() rather than dismiss() also fires any OnCancelListener registered on the dialog
        // before it closes.
        dialog2.cancel();
        break;
      case 2:
        DocumentActivity documentActivity = (DocumentActivity) this.activity;
        Dialog dialog3 = (AlertDialog) this.data;
        int documentRequestCode = DocumentActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(documentActivity, "this$0");
        String documentSortOption = documentActivity.sortByOption;
        if (documentSortOption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
          throw null;
        }
        // Each document branch sorts documentList in place, then builds a new DeviceListAdapter
        // over that same list and attaches it, so the RecyclerView rebinds every row in the new
        // order.
        if (Intrinsics.areEqual(documentSortOption, "date")) {
          ArrayList arrayList = documentActivity.documentList;
          FileDateComparator activitySortKeySelector = new FileDateComparator(documentActivity, 1);
          Collections.sort(arrayList, new SortComparator(activitySortKeySelector, 6));
          DeviceListAdapter deviceListAdapter = documentActivity.adapter =
              new DeviceListAdapter(documentActivity, documentActivity.documentList);
          RecyclerView recyclerView = documentActivity.recyclerView;
          if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
          }
          recyclerView.setAdapter(deviceListAdapter);
        } else {
          String documentOptionForAscending = documentActivity.sortByOption;
          if (documentOptionForAscending == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
            throw null;
          }
          if (Intrinsics.areEqual(documentOptionForAscending, "ascending")) {
            ArrayList arrayList = documentActivity.documentList;
            ModelComparator sortKeySelector = new ModelComparator(5);
            Collections.sort(arrayList, new SortComparator(sortKeySelector, 7));
            DeviceListAdapter deviceListAdapter = documentActivity.adapter =
                new DeviceListAdapter(documentActivity, documentActivity.documentList);
            RecyclerView recyclerView = documentActivity.recyclerView;
            if (recyclerView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
              throw null;
            }
            recyclerView.setAdapter(deviceListAdapter);
          } else {
            String documentOptionForDescending = documentActivity.sortByOption;
            if (documentOptionForDescending == null) {
              Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
              throw null;
            }
            if (Intrinsics.areEqual(documentOptionForDescending, "descending")) {
              ArrayList arrayList = documentActivity.documentList;
              ModelComparator sortKeySelector = new ModelComparator(4);
              Collections.sort(arrayList, new SortComparator(sortKeySelector, 5));
              DeviceListAdapter deviceListAdapter = documentActivity.adapter =
                  new DeviceListAdapter(documentActivity, documentActivity.documentList);
              RecyclerView recyclerView = documentActivity.recyclerView;
              if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
              }
              recyclerView.setAdapter(deviceListAdapter);
            } else {
              String documentOptionForSize = documentActivity.sortByOption;
              if (documentOptionForSize == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
                throw null;
              }
              if (Intrinsics.areEqual(documentOptionForSize, "size")) {
                SizeComparator sizeComparator = new SizeComparator(7);
                List list = documentActivity.documentList;
                // checkNotNullParameter throws NullPointerException if documentList is null,
                // before any sort is attempted.
                Intrinsics.checkNotNullParameter(list, "<this>");
                // Lists with zero or one entry are not sorted. For example, a single document
                // skips Collections.sort but still gets a fresh adapter below.
                if (list.size() > 1) {
                  Collections.sort(list, sizeComparator);
                }
                DeviceListAdapter deviceListAdapter = documentActivity.adapter =
                    new DeviceListAdapter(documentActivity, documentActivity.documentList);
                RecyclerView recyclerView = documentActivity.recyclerView;
                if (recyclerView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                  throw null;
                }
                recyclerView.setAdapter(deviceListAdapter);
              }
            }
          }
        }
        PrefsStore prefsStore2 = documentActivity.sharePrefs;
        if (prefsStore2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
          throw null;
        }
        String documentSavedOption = documentActivity.sortByOption;
        if (documentSavedOption == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sortByOption");
          throw null;
        }
        prefsStore2.preferences.edit().putString("SORT_ORDER_VALUE", documentSavedOption).apply();
        dialog3.cancel();
        break;
      case 3:
        MainActivity mainActivity = (MainActivity) this.activity;
        Dialog dialog4 = (Dialog) this.data;
        String phoneAddress = MainActivity.phoneAddress;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(dialog4, "$dialog");
        // Unlike actions 0, 4 and the default, this path has no mirrorCast icon to reset; it only
        // disconnects, clears the device and shows the toast.
        ConnectableDevice connectableDevice2 = MainActivity.connectedDevice;
        Intrinsics.checkNotNull(connectableDevice2);
        connectableDevice2.disconnect();
        MainActivity.connectedDevice = null;
        Toast.makeText(mainActivity, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        dialog4.dismiss();
        break;
      case 4:
        PhotoActivity photoActivity = (PhotoActivity) this.activity;
        Dialog dialog5 = (Dialog) this.data;
        int photoRequestCode = PhotoActivity.REQUEST_CODE;
        photoActivity.getClass();
        MainActivity.connectedDevice.disconnect();
        photoActivity.mirrorCast.setImageResource(R.drawable.casting);
        MainActivity.connectedDevice = null;
        Toast.makeText(photoActivity, R.string.device_disconnected, Toast.LENGTH_SHORT).show();
        dialog5.dismiss();
        break;
      case 5:
        PhotoPreviewActivity photoPreviewActivity = (PhotoPreviewActivity) this.activity;
        PhotoPagerAdapter photoPagerAdapter = (PhotoPagerAdapter) this.data;
        int defaultPosition = PhotoPreviewActivity.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(photoPreviewActivity, "this$0");
        Intrinsics.checkNotNullParameter(photoPagerAdapter, "$adapter");
        ViewPager viewPager = photoPreviewActivity.viewPager;
        if (viewPager == null) {
          Intrinsics.throwUninitializedPropertyAccessException("viewPager");
          throw null;
        }
        int currentItem = viewPager.getCurrentItem();
        // Only advance while there is a next page.
        if (currentItem < photoPagerAdapter.getCount() - 1) {
          ViewPager viewPager2 = photoPreviewActivity.viewPager;
          if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
          }
          // With 5 pages, getCount() - 1 is 4. From item 3 the pager moves to 4 and
          // updateImageName(4) updates the label to match; at item 4 the check above fails and
          // nothing changes.
          int nextItem = currentItem + 1;
          viewPager2.setCurrentItem(nextItem);
          photoPreviewActivity.updateImageName(nextItem);
          break;
        }
        break;
      case 6:
        VideosActivity videosActivity = (VideosActivity) this.activity;
        Dialog dialog6 = (AlertDialog) this.data;
        int videosSortRequestCode = VideosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(videosActivity, "this$0");
        // The videos screen exposes its option and preferences through getters, so no
        // uninitialized checks are made here. The same four-way choice as in the audio case runs.
        if (Intrinsics.areEqual(videosActivity.getSortOption(), "date")) {
          videosActivity.sortByDate();
        } else if (Intrinsics.areEqual(videosActivity.getSortOption(), "ascending")) {
          videosActivity.sortByAscending();
        } else if (Intrinsics.areEqual(videosActivity.getSortOption(), "descending")) {
          videosActivity.sortByDescending();
        } else if (Intrinsics.areEqual(videosActivity.getSortOption(), "size")) {
          videosActivity.sortBySize();
        }
        PrefsStore videosPrefsStore = videosActivity.getPrefs();
        String videosSavedOption = videosActivity.getSortOption();
        videosPrefsStore.preferences.edit().putString("SORT_ORDER_VALUE", videosSavedOption).apply();
        dialog6.cancel();
        break;
      default:
        // Every action value not matched above, including any value above 6, lands here and is
        // treated as the videos disconnect button.
        VideosActivity videosActivity2 = (VideosActivity) this.activity;
        Dialog dialog7 = (Dialog) this.data;
        int videosRequestCode = VideosActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(videosActivity2, "this$0");
        Intrinsics.checkNotNullParameter(dialog7, "$dialog");
        ConnectableDevice connectableDevice4 = MainActivity.connectedDevice;
        Intrinsics.checkNotNull(connectableDevice4);
        connectableDevice4.disconnect();
        ImageView imageView3 = videosActivity2.mirrorCast;
        if (imageView3 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mirrorCast");
          throw null;
        }
        imageView3.setImageResource(R.drawable.casting);
        MainActivity.connectedDevice = null;
        // The toast text here is a literal string, while the other disconnect actions use the
        // device_disconnected resource.
        Toast.makeText(videosActivity2, "Device Disconnected", Toast.LENGTH_SHORT).show();
        dialog7.dismiss();
        break;
    }
  }
}
