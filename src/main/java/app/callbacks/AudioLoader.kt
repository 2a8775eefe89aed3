/*
 * Reads the device's MP3 entries from the media store on an IO coroutine. It then passes the list,
 * with the search query, to AudioLoadCoroutine on the main thread. start launches load in a new IO
 * scope. load queries, builds one MediaItem per row, closes the cursor and only then switches to
 * the main dispatcher.
 */
package app.callbacks

import android.annotation.SuppressLint
import android.provider.BaseColumns
import android.provider.MediaStore
import com.example.mirroring2024.activities.AudiosActivity
import com.example.mirroring2024.models.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioLoader(
    private val activity: AudiosActivity,
    private val searchQuery: String,
)  {

    /** Runs load() off the main thread; the screen calls this from Java. */
    fun start(): Job = CoroutineScope(Dispatchers.IO).launch { load() }

    @SuppressLint("Range")
    suspend fun load() {
        val audios = ArrayList<MediaItem>()
        val projection = arrayOf(
            BaseColumns._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE
        )
        // Only rows whose MIME type equals audio/mpeg are returned, so other audio formats never
        // reach the list.
        val selection: String = MediaStore.Audio.Media.MIME_TYPE + "=?"
        val selectionArgs = arrayOf("audio/mpeg")
        val cursor = activity.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
                val path = cursor.getString(dataColumn)
                // The duration passes through the activity's duration field. It is reset to 0 for
                // each row, so a row whose duration read throws gets 0 rather than the previous
                // row's value.
                activity.duration = 0L
                try {
                    activity.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                } catch (exception: Exception) {
                    exception.message
                }
                val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))
                val audioItem = MediaItem()
                audioItem.name = name.toString()
                audioItem.path = path
                audioItem.duration = activity.duration
                // The byte count is stored as a Double because MediaItem.size holds that type.
                audioItem.size = size.toDouble()
                audios.add(audioItem)
            } while (cursor.moveToNext())
        }
        cursor?.close()
        // This main-thread hand-off also runs when the cursor is null or has no rows, and in that
        // case an empty list is passed on.
        withContext(Dispatchers.Main) {
            AudioLoadCoroutine(audios, activity, searchQuery, null).invoke(this, null)
        }
    }
}
