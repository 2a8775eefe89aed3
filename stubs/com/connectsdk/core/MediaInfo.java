// Stands in for Connect SDK's MediaInfo (not served): the address, type and labels of the media
// that MediaPlayer.playMedia hands to the remote player.
package com.connectsdk.core;

public class MediaInfo {
    public final String url;
    public final String mimeType;
    public final String title;
    public final String description;
    public final String icon;

    MediaInfo(Builder builder) {
        this.url = builder.url;
        this.mimeType = builder.mimeType;
        this.title = builder.title;
        this.description = builder.description;
        this.icon = builder.icon;
    }

    public static class Builder {
        String url;
        String mimeType;
        String title;
        String description;
        String icon;

        public Builder(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Keeps one icon address as a plain string, whereas Connect SDK's Builder.setIcon wraps it
         * in an ImageInfo added to the media's image list.
         */
        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(this);
        }
    }
}
