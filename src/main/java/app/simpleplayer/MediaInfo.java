/*
 * Plain holder of three strings; the no-argument constructor leaves all of them null, and the
 * two-argument one leaves extra null.
 */
package app.simpleplayer;

/**
 * What a remote player is playing: its media address (id 1), the metadata given with it (id 2) and
 * any extra data (id 3), as getMediaInfo answers them.
 */
public final class MediaInfo {
    public String source;
    public String metadata;
    public String extra;

    public MediaInfo() {
    }

    public MediaInfo(String source, String metadata) {
        this.source = source;
        this.metadata = metadata;
    }
}
