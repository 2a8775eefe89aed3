/*
 * onLoadStart marks the start of a query, and onLoaded delivers its rows as a list.
 */
package interfaces;

import com.example.mirroring2024.models.MediaItem;

import java.util.List;

/**
 * Receives the start and the result of a MediaQueryTask.
 */
public interface MediaCallback {
    void onLoadStart();

    void onLoaded(List<MediaItem> items);
}
