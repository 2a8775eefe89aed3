// Stands in for Android's MediaStore provider (authority "media"), which is part of the host and
// which Robolectric does not have. It answers the queries the app's loaders make on the images,
// video, audio and Files tables from the real files under Environment.getExternalStorageDirectory(),
// scanned on every query, and applies their selection, selection arguments and sort order.
// It is registered by the start command and by tests (authority "media"), not by the manifest.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    // MediaStore.Files.FileColumns.MEDIA_TYPE_* values
    static final int NONE = 0, IMAGE = 1, AUDIO = 2, VIDEO = 3, DOCUMENT = 6;
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "mime_type",
            "media_type", "date_added", "date_modified", "bucket_id", "bucket_display_name", "duration"};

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
        String id = segments.get(segments.size() - 1).matches("\\d+") ? segments.get(segments.size() - 1) : null;
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("Invalid column " + column);
            }
        }
        Where where = selection == null || selection.isBlank() ? null : new Where(selection, selectionArgs);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : scan()) {
            if ((table == NONE || row.get("media_type").equals((long) table))
                    && (id == null || row.get("_id").toString().equals(id))
                    && (where == null || Boolean.TRUE.equals(where.test(row)))) {
                rows.add(row);
            }
        }
        if (sortOrder != null && !sortOrder.isBlank()) {
            rows.sort(order(sortOrder));
        }
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** One row per visible file under external storage, with the columns MediaStore gives it. */
    synchronized List<Map<String, Object>> scan() {
        List<Map<String, Object>> rows = new ArrayList<>();
        scan(Environment.getExternalStorageDirectory(), rows);
        return rows;
    }

    void scan(File dir, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, rows);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            long mediaType = mediaType(mime);
            Map<String, Object> row = new HashMap<>();
            Long id = ids.get(file.getPath());
            if (id == null) {
                id = (long) ids.size() + 1;
                ids.put(file.getPath(), id);
            }
            row.put("_id", id);
            row.put("_data", file.getPath());
            row.put("_display_name", name);
            row.put("title", dot < 0 ? name : name.substring(0, dot));
            row.put("_size", file.length());
            row.put("mime_type", mime);
            row.put("media_type", mediaType);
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

    /** "col [ASC|DESC], ..." as a row comparator; nulls first, as SQLite sorts them. */
    static Comparator<Map<String, Object>> order(String sortOrder) {
        Comparator<Map<String, Object>> result = null;
        for (String term : sortOrder.trim().split("\\s*,\\s*")) {
            String[] parts = term.split("\\s+");
            Comparator<Map<String, Object>> next = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
            if (parts.length > 1 && parts[1].equalsIgnoreCase("DESC")) {
                next = next.reversed();
            }
            result = result == null ? next : result.thenComparing(next);
        }
        return result;
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = number(a), y = number(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return a.toString().compareTo(b.toString());
    }

    static Double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = value.toString().trim();
        return text.matches("-?\\d+(\\.\\d+)?") ? Double.valueOf(text) : null;
    }

    /**
     * The WHERE clauses the loaders pass: comparisons, [NOT] LIKE, [NOT] IN (...), IS [NOT] NULL,
     * NOT, AND, OR and parentheses, over column names, '...' literals, numbers and ? arguments.
     * A test gives TRUE, FALSE or null (unknown, as SQL gives for NULL operands).
     */
    static final class Where {
        final List<String> tokens = new ArrayList<>();
        final String[] args;
        int pos, arg;
        Map<String, Object> row;

        Where(String selection, String[] args) {
            this.args = args;
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("\\s*('(?:[^']|'')*'|[A-Za-z_][A-Za-z_0-9.]*|-?\\d+(?:\\.\\d+)?|<=|>=|<>|!=|==|[=<>(),?])")
                    .matcher(selection);
            int end = 0;
            while (m.find() && m.start() == end) {
                tokens.add(m.group(1));
                end = m.end();
            }
            if (!selection.substring(end).isBlank()) {
                throw new IllegalArgumentException("Cannot read selection: " + selection);
            }
        }

        Boolean test(Map<String, Object> row) {
            this.row = row;
            pos = 0;
            arg = 0;
            Boolean result = or();
            if (pos != tokens.size()) {
                throw new IllegalArgumentException("Unexpected " + tokens.get(pos));
            }
            return result;
        }

        boolean accept(String word) {
            if (pos < tokens.size() && tokens.get(pos).equalsIgnoreCase(word)) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(String word) {
            if (!accept(word)) {
                throw new IllegalArgumentException("Expected " + word);
            }
        }

        Boolean or() {
            Boolean result = and();
            while (accept("OR")) {
                Boolean next = and();
                result = Boolean.TRUE.equals(result) || Boolean.TRUE.equals(next) ? Boolean.TRUE
                        : result == null || next == null ? null : Boolean.FALSE;
            }
            return result;
        }

        Boolean and() {
            Boolean result = not();
            while (accept("AND")) {
                Boolean next = not();
                result = Boolean.FALSE.equals(result) || Boolean.FALSE.equals(next) ? Boolean.FALSE
                        : result == null || next == null ? null : Boolean.TRUE;
            }
            return result;
        }

        Boolean not() {
            if (accept("NOT")) {
                Boolean result = not();
                return result == null ? null : !result;
            }
            if (accept("(")) {
                Boolean result = or();
                expect(")");
                return result;
            }
            Object left = value();
            if (accept("IS")) {
                boolean negate = accept("NOT");
                expect("NULL");
                return (left == null) != negate;
            }
            boolean negate = accept("NOT");
            Boolean result;
            if (accept("LIKE")) {
                Object pattern = value();
                result = left == null || pattern == null ? null : like(left.toString(), pattern.toString());
            } else if (accept("IN")) {
                expect("(");
                result = Boolean.FALSE;
                do {
                    Object item = value();
                    if (left == null || item == null) {
                        result = Boolean.TRUE.equals(result) ? result : null;
                    } else if (compare(left, item) == 0) {
                        result = Boolean.TRUE;
                    }
                } while (accept(","));
                expect(")");
            } else {
                String op = tokens.get(pos++);
                Object right = value();
                if (left == null || right == null) {
                    return null;
                }
                int c = compare(left, right);
                result = switch (op) {
                    case "=", "==" -> c == 0;
                    case "!=", "<>" -> c != 0;
                    case "<" -> c < 0;
                    case "<=" -> c <= 0;
                    case ">" -> c > 0;
                    case ">=" -> c >= 0;
                    default -> throw new IllegalArgumentException("Unknown operator " + op);
                };
            }
            return result == null ? null : result != negate;
        }

        Object value() {
            String token = tokens.get(pos++);
            if (token.equals("?")) {
                return args[arg++];
            } else if (token.startsWith("'")) {
                return token.substring(1, token.length() - 1).replace("''", "'");
            } else if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '-') {
                return Double.valueOf(token);
            } else if (token.equalsIgnoreCase("NULL")) {
                return null;
            } else if (!row.containsKey(token)) {
                throw new IllegalArgumentException("No such column: " + token);
            }
            return row.get(token);
        }

        /** SQLite's LIKE: % any run, _ one character, ASCII letters match either case. */
        static boolean like(String text, String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char ch : pattern.toCharArray()) {
                regex.append(ch == '%' ? ".*" : ch == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(ch)));
            }
            return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL)
                    .matcher(text).matches();
        }
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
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
