/*
 * Runs as a Kotlin coroutine body that takes a pre-loaded audio list and pushes it into the audio
 * screen's UI. create copies the captured list, activity and sortOrder string into a fresh
 * instance bound to a new continuation, and invoke runs that copy's invokeSuspend at once with
 * Unit. invokeSuspend either shows the list or switches the screen to its empty-state message.
 * When sortOrder equals "activity", showing the list also sets up the banner, applies the saved
 * sort and starts a BucketListTask. The body never suspends, so all of this runs synchronously on
 * the calling thread.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.AdManager;
import com.example.mirroring2024.activities.AudiosActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.utils.PrefsStore;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.media.query.BucketListTask;
import kotlin.Unit;
import kotlin.ResultKt;

import java.util.ArrayList;

public final class AudioLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final AudiosActivity activity;
  public final ArrayList audioList;
  public final String sortOrder;

  public AudioLoadCoroutine(ArrayList arrayList, AudiosActivity audiosActivity, String str, Continuation continuation) {
    // Arity 2 matches Function2: the two arguments are the coroutine scope and the continuation.
    super(2, continuation);
    this.audioList = arrayList;
    this.activity = audiosActivity;
    this.sortOrder = str;
  }

  @Override
  public final Continuation create(Object obj, Continuation continuation) {
    // Each start gets its own instance with its own continuation, while passing along the same
    // list and activity references.
    AudiosActivity audiosActivity = this.activity;
    String str = this.sortOrder;
    return new AudioLoadCoroutine(audioList, audiosActivity, str, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The scope argument is only cast here; the new instance does not keep it.
    AudioLoadCoroutine loadList = (AudioLoadCoroutine) create((CoroutineScope) obj,
        (Continuation) obj2);
    Unit unitValue = Unit.INSTANCE;
    // The result of invokeSuspend is discarded and Unit returned. This works because the body
    // below always finishes without suspending.
    loadList.invokeSuspend(unitValue);
    return unitValue;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    ShimmerFrameLayout shimmerFrameLayout;
    CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows if the resumed value is a failed Result. On a normal start the value is Unit and
    // this passes.
    ResultKt.throwOnFailure(obj);
    ArrayList arrayList = this.audioList;
    // An empty list takes the else branch at the bottom and shows the empty-state text instead.
    if (!arrayList.isEmpty()) {
      AudiosActivity audiosActivity = this.activity;
      // mediaItems now refers to the same list object passed to the constructor.
      audiosActivity.mediaItems = arrayList;
      ImageView imageView = audiosActivity.searchBtn;
      if (imageView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
        throw null;
      }
      imageView.setVisibility(View.VISIBLE);
      RecyclerView recyclerView = audiosActivity.recyclerView;
      if (recyclerView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        throw null;
      }
      RecyclerView.LayoutManager layoutManager = audiosActivity.layoutManager;
      if (layoutManager == null) {
        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewLayoutManager");
        throw null;
      }
      recyclerView.setLayoutManager(layoutManager);
      // Name order is applied first on every non-empty load. On the activity path, the saved
      // preference below may re-sort the list.
      audiosActivity.sortByName();
      View view = audiosActivity.animLoading;
      if (view == null) {
        Intrinsics.throwUninitializedPropertyAccessException("animLoading");
        throw null;
      }
      view.setVisibility(View.GONE);
      RecyclerView recyclerView2 = audiosActivity.recyclerView;
      if (recyclerView2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        throw null;
      }
      recyclerView2.setVisibility(View.VISIBLE);
      // The search button, banner, saved sort and BucketListTask steps run only when sortOrder
      // equals "activity". Any other value stops after the list becomes visible.
      if (Intrinsics.areEqual(this.sortOrder, "activity")) {
        ImageView imageView2 = audiosActivity.searchBtn;
        if (imageView2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
          throw null;
        }
        imageView2.setVisibility(View.VISIBLE);
        // Banner ads are shown only for non-purchasers when the collapsible banner is enabled.
        if (!audiosActivity.getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)) {
          // Mode 0 in the purchase lookup equals MODE_PRIVATE, so both flags are read from the
          // same MIRRORING2023 preferences file.
          if (audiosActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("IS_DOC_AUDIO_COLLAPSIBLE_BANNER", false)) {
            ShimmerFrameLayout shimmerFrameLayout2 = audiosActivity.adContainer;
            if (shimmerFrameLayout2 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adContainer");
              throw null;
            }
            // The shimmer is started before loadBanner. All three ad paths end at the shared
            // stopShimmer call below, which runs as soon as loadBanner returns.
            shimmerFrameLayout2.startShimmer();
            AdManager adManager = audiosActivity.adManager;
            if (adManager == null) {
              Intrinsics.throwUninitializedPropertyAccessException("ads");
              throw null;
            }
            RelativeLayout relativeLayout = audiosActivity.adArea;
            if (relativeLayout == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adArea");
              throw null;
            }
            TextView textView = audiosActivity.adTextArea;
            if (textView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adTextArea");
              throw null;
            }
            adManager.loadBanner(relativeLayout, textView);
            shimmerFrameLayout = audiosActivity.adContainer;
            if (shimmerFrameLayout == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adContainer");
              throw null;
            }
          } else {
            // Without the banner flag, and for purchasers in the outer else, the ad area is hidden
            // instead of loaded.
            View view2 = audiosActivity.adArea;
            if (view2 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adArea");
              throw null;
            }
            view2.setVisibility(View.GONE);
            shimmerFrameLayout = audiosActivity.adContainer;
            if (shimmerFrameLayout == null) {
              Intrinsics.throwUninitializedPropertyAccessException("adContainer");
              throw null;
            }
          }
        } else {
          View view3 = audiosActivity.adArea;
          if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adArea");
            throw null;
          }
          view3.setVisibility(View.GONE);
          shimmerFrameLayout = audiosActivity.adContainer;
          if (shimmerFrameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainer");
            throw null;
          }
        }
        shimmerFrameLayout.stopShimmer();
        PrefsStore prefsStore = audiosActivity.sharePrefs;
        if (prefsStore == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
          throw null;
        }
        // The saved preference replaces name order only when it is date, ascending, descending or
        // size. Any other stored value keeps the name order set above.
        if (Intrinsics.areEqual(prefsStore.getSortOrder(), "date")) {
          audiosActivity.sortByDate();
        } else {
          PrefsStore prefsStore2 = audiosActivity.sharePrefs;
          if (prefsStore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
            throw null;
          }
          if (Intrinsics.areEqual(prefsStore2.getSortOrder(), "ascending")) {
            audiosActivity.sortByAscending();
          } else {
            PrefsStore prefsStore3 = audiosActivity.sharePrefs;
            if (prefsStore3 == null) {
              Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
              throw null;
            }
            if (Intrinsics.areEqual(prefsStore3.getSortOrder(), "descending")) {
              audiosActivity.sortByDescending();
            } else {
              PrefsStore prefsStore4 = audiosActivity.sharePrefs;
              if (prefsStore4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharePrefs");
                throw null;
              }
              if (Intrinsics.areEqual(prefsStore4.getSortOrder(), "size")) {
                audiosActivity.sortBySize();
              }
            }
          }
        }
        // An empty String array is passed to execute, so the task is started with no arguments.
        new BucketListTask(audiosActivity, audiosActivity, 0).execute(new String[0]);
      }
    } else {
      // Empty result: the message is shown and both the list and the loading view are hidden.
      AudiosActivity audiosActivity2 = this.activity;
      View view4 = audiosActivity2.noTextFound;
      if (view4 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("noTextFound");
        throw null;
      }
      view4.setVisibility(View.VISIBLE);
      TextView textView2 = audiosActivity2.noTextFound;
      if (textView2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("noTextFound");
        throw null;
      }
      textView2.setText("No Audio Found!");
      View view5 = audiosActivity2.recyclerView;
      if (view5 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        throw null;
      }
      view5.setVisibility(View.GONE);
      View view6 = audiosActivity2.animLoading;
      if (view6 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("animLoading");
        throw null;
      }
      view6.setVisibility(View.GONE);
      ImageView imageView3 = audiosActivity2.searchBtn;
      if (imageView3 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
        throw null;
      }
      // INVISIBLE rather than GONE keeps the search button's space in the layout, unlike the views
      // hidden above.
      imageView3.setVisibility(View.INVISIBLE);
    }
    return Unit.INSTANCE;
  }
}
