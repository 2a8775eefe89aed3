// Stand-in for Glide's merged LocalUriFetcher subclasses (kind 0 = the file-descriptor fetcher). The
// app never hands it to a Glide load, so it keeps nothing.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

public class a_2 extends e_2 {
    public a_2(ContentResolver contentResolver, Uri uri, int kind) {
    }
}
