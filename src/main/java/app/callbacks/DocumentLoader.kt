/*
 * Queries the media store's external Files table on an IO coroutine and turns each matching row
 * into a MediaItem. It then passes the list, with the search query, to LoadDocumentsCoroutine on
 * the main thread. start launches load in a new IO scope. load resolves the column indexes once,
 * walks the cursor, closes it and then switches dispatcher.
 */
package app.callbacks

import android.annotation.SuppressLint
import android.database.Cursor
import android.provider.MediaStore
import android.util.Log
import com.example.mirroring2024.activities.DocumentActivity
import com.example.mirroring2024.models.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collects the PDF, Excel and Word documents from external storage and hands them on
 * to the main thread.
 */
class DocumentLoader(
    private val activity: DocumentActivity,
    private val searchQuery: String,
)  {

    /** Runs load() off the main thread; the screen calls this from Java. */
    fun start(): Job = CoroutineScope(Dispatchers.IO).launch { load() }

    @SuppressLint("Range")
    suspend fun load() {
        val documents: ArrayList<MediaItem> = ArrayList()
        // The external Files URI covers files of every kind, which is why the selection below
        // narrows the rows by media type and by MIME type.
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DATA
        )
        // Rows must be documents whose MIME type is one of the values bound to the ? placeholders.
        val selection: String = (MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_DOCUMENT + " AND "
                + MediaStore.Files.FileColumns.MIME_TYPE + " IN (?, ?, ?, ?, ?)")
        // The five values fill the five ? placeholders in order. Adding a document type needs both
        // a value here and one more placeholder in the selection.
        val selectionArgs = arrayOf(
            "application/pdf",
            "application/vnd.ms-excel",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
        // The query passes no sort order, so the list keeps the order in which the provider
        // returns the rows.
        val cursor: Cursor? =
            activity.context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            // Column indexes are looked up once, before the loop, because every row has the same
            // projection.
            val nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val mimeTypeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val dateAddedColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val dataColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            do {
                val name = cursor.getString(nameColumn)
                val id = cursor.getLong(idColumn)
                val mimeType = cursor.getString(mimeTypeColumn)
                // The size is read straight as a Double to match MediaItem.size. The id, MIME type
                // and date added are read only for the debug log below and are not stored on the
                // item.
                val size = cursor.getDouble(sizeColumn)
                val dateAdded = cursor.getLong(dateAddedColumn)
                val path = cursor.getString(dataColumn)
                val document = MediaItem()
                document.name = name
                document.size = size
                document.path = path
                documents.add(document)
                Log.d(
                    "Document",
                    "Name: $name | Type: $mimeType | Size: $size | Date added: $dateAdded"
                )
            } while (cursor.moveToNext())
        }
        cursor?.close()
        // This is reached with an empty list when the cursor is null or has no rows, so the next
        // step still runs and sees no documents.
        withContext(Dispatchers.Main) {
            LoadDocumentsCoroutine(documents, activity, searchQuery, null).invoke(this, null)
        }
    }
}
