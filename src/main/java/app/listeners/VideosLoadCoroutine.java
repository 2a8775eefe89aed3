/*
 * Applies a loaded list of videos to the video list screen inside a coroutine. A non-empty list is
 * stored on the activity and shown in a three-column grid, with the loading animation hidden. When
 * the source tag is activity, it also starts a BucketListTask. An empty list instead shows the No
 * Video Found! message and hides both the grid and the loading animation. The body never suspends,
 * so it runs to the end in one call.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.query.BucketListTask;
import app.photo.listeners.GridSpanSizeLookup;

import com.example.mirroring2024.activities.videos.VideosActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class VideosLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List videoList;
    public final VideosActivity activity;
    public final String source;

    public VideosLoadCoroutine(List list, VideosActivity videosActivity, String str, Continuation continuation) {
        // The 2 is the lambda's arity, matching the two arguments of invoke: the scope and the
        // continuation.
        super(2, continuation);
        this.videoList = list;
        this.activity = videosActivity;
        this.source = str;
    }

    /**
     * create copies the captured list, activity and source into a fresh instance bound to the new
     * continuation, so each launch has its own state. The first argument is ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        VideosActivity videosActivity = this.activity;
        String str = this.source;
        return new VideosLoadCoroutine(this.videoList, videosActivity, str, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke casts its arguments to CoroutineScope and Continuation, so a caller passing other
        // types gets a ClassCastException.
        VideosLoadCoroutine videosLoadCoroutine = (VideosLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit returned. This holds because
        // invokeSuspend never returns COROUTINE_SUSPENDED.
        videosLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception if the coroutine was resumed with a failed result. On this first
        // call the argument is Unit, which passes.
        ResultKt.throwOnFailure(obj);
        List videoList = this.videoList;
        if (!videoList.isEmpty()) {
            VideosActivity videosActivity = this.activity;
            // The activity's videos field is replaced only here; on an empty list it keeps its
            // earlier value.
            videosActivity.videos = videoList;
            TextView textView = videosActivity.folderNameText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvFolderName");
                throw null;
            }
            textView.setText("All Videos");
            GridLayoutManager gridLayoutManager = new GridLayoutManager(videosActivity, 3);
            // The manager is saved on the activity first and read back below, so the span lookup
            // is set on the same instance the grid uses.
            videosActivity.gridLayoutManager = gridLayoutManager;
            RecyclerView recyclerView = videosActivity.gridView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridView");
                throw null;
            }
            recyclerView.setLayoutManager(gridLayoutManager);
            GridLayoutManager gridLayoutManager2 = videosActivity.gridLayoutManager;
            if (gridLayoutManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridLayoutManager");
                throw null;
            }
            // The span lookup and then the adapter are set after the layout manager. Only then is
            // the loader hidden and the grid shown.
            gridLayoutManager2.setSpanSizeLookup(new GridSpanSizeLookup(videosActivity, 2));
            videosActivity.setupAdapter();
            View view = videosActivity.loadingAnimation;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animLoading");
                throw null;
            }
            view.setVisibility(View.GONE);
            RecyclerView recyclerView2 = videosActivity.gridView;
            if (recyclerView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridView");
                throw null;
            }
            recyclerView2.setVisibility(View.VISIBLE);
            // areEqual handles a null source, so only the exact string activity starts the task.
            if (Intrinsics.areEqual(this.source, "activity")) {
                BucketListTask bucketListTask = new BucketListTask(videosActivity, videosActivity, 3);
                bucketListTask.execute(new String[0]);
            }
        } else {
            View view2 = this.activity.noFolderText;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNoFolderFound");
                throw null;
            }
            view2.setVisibility(View.VISIBLE);
            TextView textView2 = this.activity.noFolderText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNoFolderFound");
                throw null;
            }
            textView2.setText("No Video Found!");
            RecyclerView recyclerView3 = this.activity.gridView;
            if (recyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridView");
                throw null;
            }
            recyclerView3.setVisibility(View.GONE);
            View view3 = this.activity.loadingAnimation;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("animLoading");
                throw null;
            }
            view3.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
