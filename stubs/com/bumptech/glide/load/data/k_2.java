// Stand-in for Glide's merged AssetPathFetcher subclasses (kind 1 = StreamAssetPathFetcher). The app
// never hands it to a Glide load, so it keeps nothing.
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

public class k_2 {
    public k_2(AssetManager assetManager, String assetPath, int kind) {
    }
}
