/*
 * Lists the folders (buckets) that hold one kind of media on external storage, with one entry per
 * bucket, and hands the list to a BucketCallback. The work follows AsyncTask's thread split.
 * doInBackground runs queryBuckets on a worker thread, which queries MediaStore newest-modified
 * first and then drops rows whose bucket id was already seen. onPostExecute then passes the list
 * through deliverResult to onBucketsLoaded on the main thread. The mode field picks the MediaStore
 * table and the filters, and the weakly held context supplies the ContentResolver.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import interfaces.BucketCallback;

import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.models.MediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Declared on the raw AsyncTask type, so params and results are plain Object and each stage casts.
 * The value doInBackground returns is always the ArrayList built by queryBuckets.
 */
public final class BucketListTask extends AsyncTask {

    // 0 audio, 1 documents, 2 images, 3 videos; lists one item per bucket
    public final int mode;
    /**
     * Holds the activity weakly so a pending query does not keep it alive; it is read once, on the
     * worker thread, at the start of each queryBuckets branch.
     */
    public final WeakReference contextRef;
    /**
     * Strong reference that receives the deduplicated list on the main thread, once per execution.
     */
    public final BucketCallback callback;

    /**
     * Any index other than 0, 1 or 2 takes the video branch, since every switch here sends it to
     * default; e.g. index 3 and index 7 both list video buckets. The activity is used only as a
     * Context.
     */
    public BucketListTask(BaseActivity context, BucketCallback c, int index) {
        mode = index;
        contextRef = new WeakReference<>(context);
        callback = c;
    }

    /**
     * Runs on the worker thread. The execute arguments are ignored, and every branch defers to
     * queryBuckets, which makes the mode choice itself.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        return switch (mode) {
            case 0 -> queryBuckets();
            case 1 -> queryBuckets();
            case 2 -> queryBuckets();
            default -> queryBuckets();
        };
    }

    /**
     * Runs on the main thread with the value doInBackground returned, which is always an
     * ArrayList, so the cast holds.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0 -> deliverResult((ArrayList) result);
            case 1 -> deliverResult((ArrayList) result);
            case 2 -> deliverResult((ArrayList) result);
            default -> deliverResult((ArrayList) result);
        }
    }

    /**
     * Calls the base AsyncTask hook before the callback in every mode. It runs on whatever thread
     * calls it, so the callback lands on the main thread only when reached through onPostExecute.
     */
    public final void deliverResult(ArrayList list) {
        switch (mode) {
            case 0 -> {
                super.onPostExecute(list);
                callback.onBucketsLoaded(list);
            }
            case 1 -> {
                super.onPostExecute(list);
                callback.onBucketsLoaded(list);
            }
            case 2 -> {
                super.onPostExecute(list);
                callback.onBucketsLoaded(list);
            }
            default -> {
                super.onPostExecute(list);
                callback.onBucketsLoaded(list);
            }
        }
    }

    /**
     * Every branch first builds a full list of MediaItem rows, closes the cursor, and then keeps
     * the first row for each bucket id. Rows come back sorted by date_modified descending, so the
     * kept row is the most recently modified file that passed the branch's filters. Its name field
     * carries the bucket's display name, not a file name. A null cursor or zero rows yields an
     * empty list.
     */
    public final ArrayList queryBuckets() {
        switch (mode) {
            case 0 -> {
                Context context = (Context) contextRef.get();
                ArrayList<MediaItem> items = new ArrayList<>();
                ArrayList distinctMediaItems = new ArrayList();
                String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.BUCKET_DISPLAY_NAME, MediaStore.Audio.Media.BUCKET_ID};
                Uri contentUri = MediaStore.Audio.Media.getContentUri("external");
                // Selection args for the two placeholders: only rows whose mime_type equals one of
                // these strings exactly are returned.
                String[] mimeTypes = new String[]{"audio/mpeg", "audio/mp3"};
                Cursor cursor = context.getContentResolver().query(contentUri, projection, "mime_type=? OR mime_type=?", mimeTypes, "date_modified DESC");
                // The getCount guard lets an empty result skip straight to close.
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        MediaItem mediaItem = new MediaItem();
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        // Only audio maps an empty bucket name to Unknown. The other branches
                        // replace only null, with 0, and keep an empty name as it is.
                        if (bucketName == null || bucketName.isEmpty()) {
                            bucketName = "Unknown";
                        }
                        mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                        mediaItem.path = path;
                        mediaItem.name = bucketName;
                        // The bucket id written last is the value the dedup loop below compares
                        // on.
                        mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[3]));
                        items.add(mediaItem);
                        Log.d("audioList", items.toString());
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Linear scan of the kept list for each row, so cost grows with rows times
                // buckets, and the first row seen wins. Example: rows A (bucket 5), B (bucket 7),
                // C (bucket 5) give [A, B].
                Iterator<MediaItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    boolean found = false;
                    Iterator seen = distinctMediaItems.iterator();
                    while (true) {
                        if (!seen.hasNext()) {
                            break;
                        } else if (((MediaItem) seen.next()).bucketId.equals(mediaItem.bucketId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        distinctMediaItems.add(mediaItem);
                    }
                }
                return distinctMediaItems;
            }
            case 1 -> {
                Context context = (Context) contextRef.get();
                ArrayList<MediaItem> items = new ArrayList<>();
                ArrayList distinctMediaItems = new ArrayList();
                String[] projection = new String[]{MediaStore.Audio.AudioColumns._ID, MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.BUCKET_DISPLAY_NAME, MediaStore.Audio.Media.BUCKET_ID};
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // Queries the general Files table instead of the Audio table and keeps only rows
                // whose media_type column equals 6, newest first.
                Cursor cursor = context.getContentResolver().query(contentUri, projection, "media_type=6", null, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        MediaItem mediaItem = new MediaItem();
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        // A row is kept only when its path contains Documents or Download
                        // anywhere, matched case-sensitively. E.g. /sdcard/Download/a.pdf passes,
                        // while a null path or /sdcard/download/a.pdf does not.
                        if (path != null && (path.contains("Documents") || path.contains("Download"))) {
                            mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[0]));
                            mediaItem.path = path;
                            if (bucketName == null) {
                                bucketName = "0";
                            }
                            mediaItem.name = bucketName;
                            mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[3]));
                            items.add(mediaItem);
                            Log.d("documentList", items.toString());
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Same first-seen dedup as the audio branch.
                Iterator<MediaItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    boolean found = false;
                    Iterator seen = distinctMediaItems.iterator();
                    while (true) {
                        if (!seen.hasNext()) {
                            break;
                        } else if (((MediaItem) seen.next()).bucketId.equals(mediaItem.bucketId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        distinctMediaItems.add(mediaItem);
                    }
                }
                return distinctMediaItems;
            }
            case 2 -> {
                Context context = (Context) contextRef.get();
                ArrayList<MediaItem> items = new ArrayList<>();
                ArrayList distinctMediaItems = new ArrayList();
                String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.BUCKET_ID};
                Uri contentUri = MediaStore.Images.Media.getContentUri("external");
                // No selection here, so every image row in the external volume is read.
                Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        MediaItem mediaItem = new MediaItem();
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        if (bucketName == null) {
                            bucketName = "0";
                        }
                        cursor.getString(cursor.getColumnIndex(projection[0]));
                        mediaItem.path = path;
                        mediaItem.name = bucketName;
                        mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[3]));
                        items.add(mediaItem);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                Iterator<MediaItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    boolean found = false;
                    Iterator seen = distinctMediaItems.iterator();
                    while (true) {
                        if (!seen.hasNext()) {
                            break;
                        } else if (((MediaItem) seen.next()).bucketId.equals(mediaItem.bucketId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        distinctMediaItems.add(mediaItem);
                    }
                }
                return distinctMediaItems;
            }
            default -> {
                Context context = (Context) contextRef.get();
                ArrayList<MediaItem> items = new ArrayList<>();
                ArrayList distinctMediaItems = new ArrayList();
                String[] projection = new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.BUCKET_ID};
                // Video reads the fixed external content URI and returns the empty list at once
                // when the query gives no cursor.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_modified DESC");
                if (cursor == null) {
                    return distinctMediaItems;
                }
                // getColumnIndexOrThrow throws if the data column is absent, where getColumnIndex
                // would return -1.
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        MediaItem mediaItem = new MediaItem();
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[2]));
                        cursor.getString(cursor.getColumnIndex(projection[1]));
                        String path = cursor.getString(dataIndex);
                        if (bucketName == null) {
                            bucketName = "0";
                        }
                        cursor.getString(cursor.getColumnIndex(projection[0]));
                        mediaItem.path = path;
                        mediaItem.name = bucketName;
                        mediaItem.bucketId = cursor.getString(cursor.getColumnIndex(projection[3]));
                        items.add(mediaItem);
                    }
                }
                // Closed without a null check because the null case already returned above.
                cursor.close();
                // Same first-seen dedup as the other branches.
                Iterator<MediaItem> iterator = items.iterator();
                while (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    boolean found = false;
                    Iterator seen = distinctMediaItems.iterator();
                    while (true) {
                        if (!seen.hasNext()) {
                            break;
                        } else if (((MediaItem) seen.next()).bucketId.equals(mediaItem.bucketId)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        distinctMediaItems.add(mediaItem);
                    }
                }
                return distinctMediaItems;
            }
        }
    }
}
