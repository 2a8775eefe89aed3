// Stand-in for Glide's AssetUriLoader: loads file:///android_asset/ Uris through the fetcher factory.
package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.model.AssetUriLoader;

public class AssetLoader extends DataLoader {
    public final AssetManager assetManager;
    public final AssetUriLoader.AssetFetcherFactory factory;

    public AssetLoader(AssetManager assetManager, AssetUriLoader.AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }
}
