/*
 * A mutable holder with public fields. Fields a loader leaves unset stay null or 0;
 * LoadVideosRoutine, for one, leaves duration and bucketId unset.
 */
package com.example.mirroring2024.models;

/**
 * One photo, video, audio file, document or folder ("bucket") row. For a folder, name is the
 * bucket name and path the newest file in it. Saved with Gson.
 */
public class MediaItem {
    public String name;
    public String path;
    public double size;
    public long duration;
    public String bucketId;
}
