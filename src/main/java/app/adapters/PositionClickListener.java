/*
 * Handles taps for three different adapters by switching on kind and casting adapter to the type
 * that kind belongs to. If kind and adapter do not match, the cast throws ClassCastException. The
 * position is the one captured at bind time and is used as an index into the adapter's filtered
 * list or folder list. Audio and document taps start another activity. A folder tap updates the
 * adapter's highlight and starts a reload on the screen that owns the adapter, which is chosen by
 * the runtime type of the adapter's context.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.media.query.MediaQueryTask;

import com.example.mirroring2024.activities.AudioPlayer;
import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.DocumentActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.photos.PhotoActivity;
import com.example.mirroring2024.activities.videos.VideosActivity;
import com.example.mirroring2024.models.MediaItem;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Tap on a row of one of the lists, at the position fixed when the row was bound. kind 0 is an
 * audio row (MultiTypeAdapter): it opens AudioPlayer on that file. kind 1 is a document row
 * (DeviceListAdapter): it opens the document in the system's viewer. kind 2 is a folder of the
 * folder strip (FolderAdapter).
 */
public final class PositionClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public PositionClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MultiTypeAdapter audioAdapter = (MultiTypeAdapter) adapter;
                // The item is read from filtered at click time, using the row position as the
                // index.
                MediaItem audio = (MediaItem) ((ArrayList) audioAdapter.filtered).get(position);
                // owner must be an Activity because startActivity is called on it below.
                Activity activity = (Activity) audioAdapter.owner;
                // The player casts the file named here and shows its title.
                MainActivity.castPath = audio.path;
                MainActivity.castName = audio.name;
                Intent intent = new Intent(activity, AudioPlayer.class);
                intent.putExtra("path", audio.path);
                // The same index into filtered is passed to the player as well.
                intent.putExtra("position", position);
                // false: an audio file, so the player shows the audio icon and casts it as audio.
                intent.putExtra("direction", false);
                activity.startActivity(intent);
                return;
            }
            case 1: {
                // The document opens in the system's viewer for its type, read through this app's
                // FileProvider.
                DeviceListAdapter documentAdapter = (DeviceListAdapter) adapter;
                MediaItem document = (MediaItem) ((ArrayList) documentAdapter.filtered).get(position);
                // listener serves as the Context here, so it must be one for this cast to succeed.
                Context context = (Context) documentAdapter.listener;
                // The authority is the package name plus ".provider", which has to match the
                // FileProvider the app declares. getUriForFile throws IllegalArgumentException for
                // a file outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(document.path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type is asked of the resolver for this URI, so the system picks a
                // viewer registered for that type.
                intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                // Without this grant, the viewer app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_document_viewer, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                // The tapped folder is highlighted, and the screen's list is loaded again for it.
                // Entry 0 is the "All ..." entry: the whole list comes back, through the screen's
                // own loader with a tag other than "activity", so the folders are not listed again.
                FolderAdapter folderAdapter = (FolderAdapter) adapter;
                // The new selection is stored before notifyDataSetChanged so the rebind draws the
                // highlight on the tapped folder. The whole strip is rebound so the old highlight
                // clears as well.
                folderAdapter.selectedPosition = position;
                folderAdapter.notifyDataSetChanged();
                // The tapped folder's bucket id becomes the one-element array passed to execute.
                // It is read for entry 0 too, but only the other entries use it.
                String[] bucketId = {((MediaItem) folderAdapter.folders.get(position)).bucketId};
                Context context = folderAdapter.context;
                // The reload depends on the screen: MediaQueryTask gets 2 for photos, 3 for
                // videos, 0 for audio and 1 for documents. A context of any other type gets only
                // the highlight change.
                if (context instanceof PhotoActivity) {
                    PhotoActivity photoActivity = (PhotoActivity) context;
                    if (position == 0) {
                        // MediaQueryTask adds the photos to the list it finds there.
                        photoActivity.photos = new ArrayList<>();
                        // Photos are reloaded through MediaQueryTask directly, while the other
                        // screens use their own load method with the same "folder" tag.
                        new MediaQueryTask(photoActivity, "folder").execute();
                    } else {
                        new MediaQueryTask(photoActivity, photoActivity, 2).execute(bucketId);
                    }
                } else if (context instanceof VideosActivity) {
                    VideosActivity videosActivity = (VideosActivity) context;
                    if (position == 0) {
                        videosActivity.loadVideos("folder");
                    } else {
                        new MediaQueryTask(videosActivity, videosActivity, 3).execute(bucketId);
                    }
                } else if (context instanceof AudiosActivity) {
                    AudiosActivity audiosActivity = (AudiosActivity) context;
                    if (position == 0) {
                        audiosActivity.loadAudios("folder");
                    } else {
                        new MediaQueryTask(audiosActivity, audiosActivity, 0).execute(bucketId);
                    }
                } else if (context instanceof DocumentActivity) {
                    DocumentActivity documentActivity = (DocumentActivity) context;
                    if (position == 0) {
                        documentActivity.loadDocuments("folder");
                    } else {
                        new MediaQueryTask(documentActivity, documentActivity, 1).execute(bucketId);
                    }
                }
                return;
            }
        }
    }
}
