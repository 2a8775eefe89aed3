// Stands in for Android's MediaStore provider (authority "media"), which is part of the host and
// which Robolectric does not have. It answers the queries the app's loaders make on the images,
// video, audio and Files tables from the real files under Environment.getExternalStorageDirectory(),
// scanned on every query into an in-memory SQLite table, which applies their projection, selection,
// selection arguments and sort order as MediaStore's own database does.
// It is registered by the start command and by tests (authority "media"), not by the manifest.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    // MediaStore.Files.FileColumns.MEDIA_TYPE_* values
    static final int NONE = 0, IMAGE = 1, AUDIO = 2, VIDEO = 3, DOCUMENT = 6;

    // Each file keeps the id it was first given, as MediaStore rows do.
    final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/<volume>/{images,video,audio}/media[/<id>] or content://media/<volume>/file[/<id>]
        List<String> segments = uri.getPathSegments();
        // The volume segment is never read, so any volume name, internal included, lists the same
        // external-storage files, where MediaStore keeps separate volumes and rejects unknown
        // ones.
        int table = segments.size() < 2 ? -1 : switch (segments.get(1)) {
            case "images" -> IMAGE;
            case "video" -> VIDEO;
            case "audio" -> AUDIO;
            case "file" -> NONE;
            default -> -1;
        };
        if (table < 0) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        if (table != NONE) {
            where.append(" AND media_type = ?");
            args.add(String.valueOf(table));
        }
        String last = segments.get(segments.size() - 1);
        if (last.matches("\\d+")) {
            where.append(" AND _id = ?");
            args.add(last);
        }
        if (selection != null && !selection.isBlank()) {
            where.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER,"
                + " mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, duration INTEGER)");
        for (ContentValues row : scan()) {
            db.insert("files", null, row);
        }
        // The table lives as long as the cursor: closing the cursor closes it.
        return new CursorWrapper(db.query("files", projection, where.toString(), args.toArray(new String[0]),
                null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    /** One row per visible file under external storage, with the columns MediaStore gives it. */
    synchronized List<ContentValues> scan() {
        List<ContentValues> rows = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), rows);
        return rows;
    }

    void scan(File dir, List<ContentValues> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            // Directories get no row of their own, though MediaStore's Files table lists them too.
            if (file.isDirectory()) {
                scan(file, rows);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            long mediaType = mediaType(mime);
            ContentValues row = new ContentValues();
            Long id = ids.get(file.getPath());
            if (id == null) {
                id = (long) ids.size() + 1;
                ids.put(file.getPath(), id);
            }
            row.put("_id", id);
            row.put("_data", file.getPath());
            row.put("_display_name", name);
            // The title is always the name without its extension; MediaStore takes an audio or
            // video file's title from its metadata when it has one.
            row.put("title", dot < 0 ? name : name.substring(0, dot));
            row.put("_size", file.length());
            row.put("mime_type", mime);
            row.put("media_type", mediaType);
            // date_added is the file's modification time in seconds here; MediaStore records when
            // the file entered its database instead.
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("bucket_id", (long) dir.getPath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", dir.getName());
            row.put("duration", mediaType == AUDIO || mediaType == VIDEO ? duration(file) : null);
            rows.add(row);
        }
    }

    static long mediaType(String mime) {
        if (mime == null) {
            return NONE;
        } else if (mime.startsWith("image/")) {
            return IMAGE;
        } else if (mime.startsWith("audio/")) {
            return AUDIO;
        } else if (mime.startsWith("video/")) {
            return VIDEO;
        } else if (mime.startsWith("text/") || mime.equals("application/pdf") || mime.equals("application/rtf")
                || mime.equals("application/msword") || mime.startsWith("application/vnd.ms-")
                || mime.startsWith("application/vnd.openxmlformats-officedocument.")
                || mime.startsWith("application/vnd.oasis.opendocument.")) {
            return DOCUMENT;
        }
        return NONE;
    }

    /** The duration in milliseconds that the file's metadata gives, or null when it gives none. */
    static Long duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? null : Long.valueOf(value);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            // A collection Uri with no id gives null, where MediaStore answers a
            // vnd.android.cursor.dir type for it.
            return uri.getLastPathSegment().matches("\\d+") && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // The app only reads MediaStore; nothing it does writes to it.
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("MediaStore stand-in is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MediaStore stand-in is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("MediaStore stand-in is read-only");
    }
}
