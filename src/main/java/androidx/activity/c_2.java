/*
 * A saved-state provider whose kind is fixed at construction: kind 0 always returns an empty
 * Bundle, and every other kind snapshots a DiscoveryManager2. For that snapshot, the current value
 * of each holder in lock and the saved bundle of each provider in registry are written through
 * putValue under their keys. Then every entry of host becomes a key-value Pair, and the array is
 * passed to d_2.b, whose result is returned.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import app.state.MutableValueHolder;

import app.discovery.DiscoveryManager2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class c_2 implements SavedStateRegistry.SavedStateProvider {
    public final int a;
    public final Object b;

    public c_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle saveState() {
        Pair[] pairs;
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                return new Bundle();
            default:
                DiscoveryManager2 discoveryManager2 = (DiscoveryManager2) target;
                // Store the current flow values and provider states before bundling the stored entries
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((Map) discoveryManager2.lock).entrySet()) {
                    String key = (String) entry.getKey();
                    discoveryManager2.putValue(((MutableValueHolder) entry.getValue()).getValue(), key);
                }
                // Providers are asked after the holders, so for a key present in both, the
                // provider's bundle is the later write.
                for (Map.Entry entry2 : (Set<Map.Entry>) MapsKt.toMap((Map) discoveryManager2.registry).entrySet()) {
                    String key2 = (String) entry2.getKey();
                    discoveryManager2.putValue(((SavedStateRegistry.SavedStateProvider) entry2.getValue()).saveState(), key2);
                }
                Map map = (Map) discoveryManager2.host;
                if (map.isEmpty()) {
                    // An empty host map yields a zero-length array, and no ArrayList is built.
                    pairs = new Pair[0];
                } else {
                    ArrayList arrayList = new ArrayList(map.size());
                    for (Map.Entry entry3 : (Set<Map.Entry>) map.entrySet()) {
                        String key3 = (String) entry3.getKey();
                        Object value = entry3.getValue();
                        arrayList.add(new Pair(key3, value));
                    }
                    pairs = (Pair[]) arrayList.toArray(new Pair[0]);
                }
                return com.bumptech.glide.d_2.b(Arrays.copyOf(pairs, pairs.length));
        }
    }
}
