/*
 * Loads lists of media files on a worker thread in two ways. Modes 0 to 3 read one bucket of
 * audio, documents, images or videos, taking the bucket id as the first execute argument. They
 * keep only rows whose file still exists and report through MediaCallback, with onLoadStart before
 * the query and onLoaded after. Mode 4, built from a PhotoActivity, reads every image and fills
 * the activity's photo grid itself; when tagged "activity", it then starts a BucketListTask for
 * image folders. AsyncTask runs onPreExecute and onPostExecute on the main thread, with
 * doInBackground between them on a worker.
 */
package app.media.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import interfaces.MediaCallback;

import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.models.MediaItem;

import app.photo.listeners.GridSpanSizeLookup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw AsyncTask type, so execute arguments arrive as whatever array the caller passed,
 * and each stage casts the result back to a list.
 */
public final class MediaQueryTask extends AsyncTask {

    // 0 audio, 1 documents, 2 images, 3 videos of one bucket; 4 all photos for PhotoActivity
    public final int mode;
    // WeakReference to the activity, or the caller tag in mode 4
    public final Object source;
    /**
     * In mode 4 this is the PhotoActivity itself, cast back in each lifecycle step to reach its
     * views and fields.
     */
    public final MediaCallback callback;

    /**
     * Index should be 0 to 3. The lifecycle methods route any other value into the all-photos
     * branches, which cast callback to PhotoActivity and, on a non-empty result, cast source to
     * String.
     */
    public MediaQueryTask(BaseActivity context, MediaCallback c, int index) {
        mode = index;
        source = new WeakReference<>(context);
        callback = c;
    }

    /**
     * The activity string is a tag compared with "activity" once photos load, and it decides
     * whether the folder list is started too.
     */
    public MediaQueryTask(PhotoActivity callback, String activity) {
        mode = 4;
        this.callback = callback;
        source = activity;
    }

    /**
     * Runs on the main thread before doInBackground. Mode 4 shows the loading animation and hides
     * both the grid and the empty-state text while the query runs.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0 -> {
                super.onPreExecute();
                callback.onLoadStart();
            }
            case 1 -> {
                super.onPreExecute();
                callback.onLoadStart();
            }
            case 2 -> {
                super.onPreExecute();
                callback.onLoadStart();
            }
            case 3 -> {
                super.onPreExecute();
                callback.onLoadStart();
            }
            default -> {
                PhotoActivity activity = (PhotoActivity) callback;
                super.onPreExecute();
                activity.loadingAnimation.setVisibility(View.VISIBLE);
                activity.photoRecycler.setVisibility(View.GONE);
                activity.noFolderText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For modes 0 to 3, the array given to execute must itself be a String[] with the bucket id
     * first, e.g. execute(new String[]{bucketId}). A plain varargs call on this raw type builds an
     * Object[], which fails this cast, and an empty array fails at params[0] in queryItems.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        return switch (mode) {
            case 0 -> queryItems((String[]) params);

            case 1 -> queryItems((String[]) params);
            case 2 -> queryItems((String[]) params);
            case 3 -> queryItems((String[]) params);
            default -> {
                // All-photos query: no selection, newest modified first, and no per-file existence
                // check, unlike the per-bucket branches.
                PhotoActivity activity = (PhotoActivity) callback;
                ArrayList<MediaItem> items = new ArrayList<>();
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE}, null, null, "date_modified DESC");
                int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                while (cursor.moveToNext()) {
                    MediaItem mediaItem = new MediaItem();
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    String path = cursor.getString(dataIndex);
                    // Size here comes from the MediaStore size column, read as a double, while
                    // queryItems measures the file on disk.
                    double size = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    mediaItem.name = name;
                    mediaItem.path = path;
                    mediaItem.size = size;
                    items.add(mediaItem);
                }
                cursor.close();

                yield items;
            }
        };
    }

    /**
     * Runs on the main thread with the list doInBackground produced.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0 -> deliverResult((List) result);
            case 1 -> deliverResult((List) result);
            case 2 -> deliverResult((List) result);
            case 3 -> deliverResult((List) result);
            default -> {
                ArrayList<MediaItem> itemList = (ArrayList) result;
                super.onPostExecute(itemList);
                if (!itemList.isEmpty()) {
                    PhotoActivity activity = (PhotoActivity) callback;
                    // Appends rather than replaces, so whatever photos already held before this
                    // run stays in front of the new items.
                    activity.photos.addAll(itemList);
                    activity.folderNameText.setText("All Photos");
                    // The grid is three columns wide, and it gets its layout manager and span
                    // lookup before setupAdapter is called.
                    activity.layoutManager = new GridLayoutManager(activity, 3);
                    activity.photoRecycler.setLayoutManager(activity.layoutManager);
                    activity.layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(activity, 0));
                    activity.setupAdapter();
                    // Only the "activity" tag chains the folder listing: a BucketListTask in image
                    // mode, with the activity as both context and BucketCallback. It starts only
                    // after photos were found, and that task ignores its execute arguments.
                    if (((String) source).equals("activity")) {
                        new BucketListTask(activity, activity, 2).execute(new String[0]);
                    }
                } else {
                    // Empty result: the spinner is hidden, and the no-folder text shows No Photo
                    // Found! in place of the grid.
                    PhotoActivity photoActivity = (PhotoActivity) callback;
                    photoActivity.loadingAnimation.setVisibility(View.GONE);
                    photoActivity.noFolderText.setVisibility(View.VISIBLE);
                    photoActivity.noFolderText.setText("No Photo Found!");
                    photoActivity.photoRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Mode 3 falls to default, which does the same as the other cases: base hook first, then
     * onLoaded.
     */
    public final void deliverResult(List list) {
        switch (mode) {
            case 0 -> {
                super.onPostExecute(list);
                callback.onLoaded(list);
            }
            case 1 -> {
                super.onPostExecute(list);
                callback.onLoaded(list);
            }
            case 2 -> {
                super.onPostExecute(list);
                callback.onLoaded(list);
            }
            default -> {
                super.onPostExecute(list);
                callback.onLoaded(list);
            }
        }
    }

    /**
     * Each branch selects rows whose bucket_id equals params[0], newest modified first, reads name
     * and path, and sets size from File.length on the path rather than from the _size column. A
     * row is added only if that file exists, so entries MediaStore still lists after a deletion
     * are dropped; e.g. three rows with one deleted file give two items. A null cursor or no rows
     * yields an empty list.
     */
    public final ArrayList queryItems(String... params) {
        return switch (mode) {
            case 0 -> {
                String[] selectionArgs = {params[0]};
                Context context = (Context) ((WeakReference) source).get();
                ArrayList items = new ArrayList();
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.getContentUri("external"), new String[]
                        {"_data", "_display_name", "_size", "date_added", "date_modified", "duration", "mime_type", "_id"}, "bucket_id =?", selectionArgs, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        // getCount above is positive, so the first row exists and the loop body
                        // runs at least once; moveToNext returning false ends it.
                        cursor.moveToFirst();
                        while (true) {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                            mediaItem.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                            // A missing duration reads as 0, as in the all-audios loader.
                            mediaItem.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
                            // File.length gives the byte count, or 0 for a missing file, and the
                            // exists check below drops such a row anyway.
                            mediaItem.size = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))).length();
                            Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                            if (new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))).exists()) {
                                items.add(mediaItem);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A read error stops the loop, and the rows gathered so far are still
                        // returned after the cursor closes.
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }

                yield items;
            }
            case 1 -> {
                String[] selectionArgs = {params[0]};
                Context context = (Context) ((WeakReference) source).get();
                ArrayList items = new ArrayList();
                // Documents come from the Files table: same bucket, media_type 6, with paths
                // ending in .java or .xml left out by the LIKE patterns.
                Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "_display_name", "_size", "date_added", "date_modified", "mime_type", "_id"}, "bucket_id =? AND media_type = 6 AND _data NOT LIKE '%.java' AND _data NOT LIKE '%.xml'", selectionArgs, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        cursor.moveToFirst();
                        while (true) {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                            mediaItem.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            // The path is read once and reused for both the size and the exists
                            // check.
                            File file = new File(mediaItem.path);
                            mediaItem.size = file.length();
                            Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                            if (file.exists()) {
                                items.add(mediaItem);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    } finally {
                        // This branch has no catch, so a read error leaves doInBackground as an
                        // exception once the cursor is closed.
                        cursor.close();
                    }
                }

                yield items;
            }
            case 2 -> {
                String[] selectionArgs = {params[0]};
                Context context = (Context) ((WeakReference) source).get();
                ArrayList items = new ArrayList();
                // Images of the bucket, with the same projection and ordering as documents but
                // without the media_type filter.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"), new String[]{"_data", "_display_name", "_size", "date_added", "date_modified", "mime_type", "_id"}, "bucket_id =?", selectionArgs, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        cursor.moveToFirst();
                        while (true) {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                            mediaItem.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            mediaItem.size = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).length();
                            Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                            if (new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))).exists()) {
                                items.add(mediaItem);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
                yield items;
            }
            default -> {
                String[] selectionArgs = {params[0]};
                Context context = (Context) ((WeakReference) source).get();
                ArrayList items = new ArrayList();
                // Default covers mode 3 and, when queryItems is called directly, any other mode.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_display_name", "_size", "date_added", "date_modified", "mime_type", "_id"}, "bucket_id =?", selectionArgs, "date_modified DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        cursor.moveToFirst();
                        while (true) {

                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                            mediaItem.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            mediaItem.size = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).length();
                            cursor.getInt(cursor.getColumnIndex("_id"));
                            try {
                                cursor.getLong(cursor.getColumnIndex("duration"));
                            } catch (Exception ignored) {
                            }
                            // Same existence check as the other branches: a row whose file is gone
                            // is skipped, and the loop continues with the next row.
                            if (new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))).exists()) {
                                items.add(mediaItem);
                            }
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
                yield items;
            }
        };
    }
}
