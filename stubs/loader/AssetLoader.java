// Stand-in for Glide's AssetUriLoader: loads file:///android_asset/ Uris through the fetcher factory.
package loader;

import android.content.res.AssetManager;

public class AssetLoader extends DataLoader {
    public final AssetManager assetManager;
    public final AssetFetcherProvider factory;

    public AssetLoader(AssetManager assetManager, AssetFetcherProvider factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
