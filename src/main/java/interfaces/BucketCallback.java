/*
 * A single callback with a single list: buckets holds one MediaItem row for each folder found.
 */
package interfaces;

import com.example.mirroring2024.models.MediaItem;

import java.util.ArrayList;

/**
 * Receives the folders ("buckets") that BucketListTask found.
 */
public interface BucketCallback {
    void onBucketsLoaded(ArrayList<MediaItem> buckets);
}
