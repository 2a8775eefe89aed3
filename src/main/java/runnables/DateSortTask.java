/*
 * Sorts the activity's photo list in place on the executor's thread, then posts the grid set-up to
 * the main thread. It shuts its own executor down last, so each executor serves a single sort.
 */
package runnables;

import androidx.activity.b_2;

import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.models.MediaItem;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * kind 3: sorts the photo screen's photos by date, newest first, off the main thread, then hands
 * the grid set-up to the main thread (androidx.activity.b_2 kind 11) and ends its executor.
 */
public final class DateSortTask implements Runnable {
    public final int kind;
    public final PhotoActivity activity;
    public final Executor executor;

    public DateSortTask(int kind, PhotoActivity activity, Executor executor) {
        this.kind = kind;
        this.activity = activity;
        this.executor = executor;
    }

    @Override
    public final void run() {
        // Comparing second before first gives newest first; files changed at 200 and 100 end up in
        // that order. A missing file reports lastModified 0 and sorts last.
        Collections.sort(activity.photos, (MediaItem first, MediaItem second) ->
                Long.compare(new File(second.path).lastModified(), new File(first.path).lastModified()));
        // The grid set-up is posted only after the sort ends, so it sees the final order. The
        // executor must be an ExecutorService for the cast; shutdown lets this task finish.
        activity.runOnUiThread(new b_2(activity, 11));
        ((ExecutorService) executor).shutdown();
    }
}
