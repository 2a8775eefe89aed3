/*
 * A coroutine state machine with two steps. At label 0 it queries MediaStore and starts the switch
 * to the main dispatcher; at label 1 it resumes, if that switch suspended. create builds a fresh
 * routine for each run, because label belongs to a single run, and invoke starts that routine with
 * Unit. The only shared state is the activity, whose content resolver is queried and which
 * receives the list.
 */
package listeners;

import android.database.Cursor;
import android.provider.MediaStore;

import app.listeners.VideosLoadCoroutine;

import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body that reads every video from MediaStore on the dispatcher it was launched on, then
 * hands the list to VideosLoadCoroutine on the main thread. source is passed on unchanged.
 */
public final class LoadVideosRoutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VideosActivity activity;
    public final String source;
    /**
     * 0 before the query and 1 after it; any other value means the routine was resumed wrongly.
     */
    public int label;

    public LoadVideosRoutine(VideosActivity videosActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = videosActivity;
        this.source = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadVideosRoutine(this.activity, this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new routine runs, not this one, so reusing a LoadVideosRoutine still starts from
        // label 0.
        return ((LoadVideosRoutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                // Rethrows any failure passed in at the start.
                ResultKt.throwOnFailure(obj);
                ArrayList<MediaItem> videos = queryVideos();
                // Set before the switch, so that a resume after suspension lands in case 1.
                this.label = 1;
                // An empty list is handed on too: VideosLoadCoroutine then shows "No Video Found!".
                if (BuildersKt.withContext(Dispatchers.getMain(), new VideosLoadCoroutine(videos, this.activity, this.source, null), this) == suspended) {
                    // Returning the marker tells the caller that the routine has suspended; it
                    // resumes later through case 1.
                    return suspended;
                }
                break;
            case 1:
                // Here obj is the result of the main-thread block, and a failure there is
                // rethrown.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    /**
     * All external videos: name, path and size of each. A null cursor gives an empty list.
     */
    public final ArrayList<MediaItem> queryVideos() {
        ArrayList<MediaItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
        // No selection and no sort order: every row comes back, in the provider's default order.
        Cursor cursor = this.activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            MediaItem video = new MediaItem();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing.
            video.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            video.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // The size in bytes is read as a double; duration and bucketId stay unset.
            video.size = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
