/*
 * A general-purpose holder whose four untyped fields mean something different depending on how the
 * object was built, so each method works only on an object set up the matching way. When source
 * yields a ConnectivityManager and holder is a NetworkCallback, register and unregister attach
 * that callback to the default network and keep connected up to date. When the object is built
 * from a DiskCache and CacheEditor, abort and getCacheFile act on that entry's edit.
 * EndpointDiscoveryService also fills kind-0 instances as filter results, and setRotationMatrix is
 * a standalone matrix helper.
 */
package app.discovery;

import android.net.ConnectivityManager;
import android.net.Network;
import android.opengl.Matrix;
import android.util.Log;

import app.buffer.ChunkBuffer;
import app.connectivity.ConnectionData;
import app.connectivity.NetworkMonitor;
import app.diskcache.CacheEditor;
import app.diskcache.DiskCache;
import app.monitor.MonitorOwner;
import app.scratch.ScratchPad;
import app.source.Source;
import app.storage.BufferOwner;
import app.support.ContextSupplier;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class ConnectivityMonitor implements NetworkMonitor
{
    /**
     * These four fields have no fixed meaning; each constructor, and
     * EndpointDiscoveryService.filterDevice, assigns them its own roles, and every method casts
     * them back to the types it expects.
     */
    public Object source;
    public Object holder;
    public boolean connected;
    public Object data;

    /**
     * Kind 3 allocates two 16-entry float arrays (4x4 matrices) and a ScratchPad. Any other kind
     * leaves every object field null and connected false; filterDevice uses kind 0 to mean
     * "rejected".
     */
    public ConnectivityMonitor(int kind)
    {
        if (kind != 3)
        {
            connected = false;
        }
        else
        {
            data = new float[16];
            source = new float[16];
            holder = new ScratchPad();
        }
    }
    /**
     * The flag sets the first ChunkBuffer's size: 8192 when true, 1024 otherwise. The buffer
     * starts unmarked inside an AtomicMarkableReference, and source starts as an empty
     * AtomicReference.
     */
    public ConnectivityMonitor(BufferOwner owner, boolean connected)
    {
        holder = owner;
        source = new AtomicReference(null);
        this.connected = connected;
        ChunkBuffer buffer = new ChunkBuffer(connected ? 8192 : 1024);
        data = new AtomicMarkableReference(buffer, false);
    }

    public ConnectivityMonitor(DiskCache cache, CacheEditor editor)
    {
        this.holder = cache;
        this.data = editor;
        // An entry that is not yet readable gets one written-flag per cache value (valueCount
        // entries), which getCacheFile sets. A readable entry leaves source null.
        this.source = editor.readable ? null : new boolean[cache.valueCount];
    }
    public ConnectivityMonitor(Source source, ConnectionData data)
    {
        this.holder = new MonitorOwner(this, 1);
        this.source = source;
        this.data = data;
    }

    /**
     * connected is tested first, so a rejected kind-0 monitor with a null source returns false
     * before the List cast. A passing monitor must hold its candidate-channel list in source.
     */
    public static boolean hasChannels(ConnectivityMonitor monitor)
    {
        return monitor.connected && !((List) monitor.source).isEmpty();
    }

    // Identity plus a rotation about Y built from the x and z parts of the matrix's third column
    public static void setRotationMatrix(float[] result, float[] rotationMatrix)
    {
        Matrix.setIdentityM(result, 0);
        float x = rotationMatrix[10];
        float z = rotationMatrix[8];
        // length is the magnitude of the pair (m[10], m[8]). For example, 3 and 4 give 5, so the
        // cosine and sine terms become 0.6 and 0.8.
        float length = (float) Math.sqrt(x * x + z * z);

        // In column-major order, indices 0 and 10 take the cosine term and indices 2 and 8 take
        // the sine term with opposite signs, which keeps the upper 3x3 block orthonormal.
        result[0] = rotationMatrix[10] / length;
        result[2] = rotationMatrix[8] / length;
        result[8] = -rotationMatrix[8] / length;
        result[10] = rotationMatrix[10] / length;
    }

    @Override
    public final boolean register()
    {
        ContextSupplier supplier1 = (ContextSupplier) this.source;
        // The active network is read before registering, so connected is correct before the first
        // callback arrives.
        ConnectivityManager manager = (ConnectivityManager) supplier1.get();
        Network network = manager.getActiveNetwork();
        boolean connected = (network != null);
        this.connected = connected;
        try
        {
            ContextSupplier supplier = (ContextSupplier) this.source;
            ConnectivityManager cm = (ConnectivityManager) supplier.get();

            // holder must be a NetworkCallback here, and later default-network changes are
            // delivered to it.
            ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) holder;
            cm.registerDefaultNetworkCallback(callback);
            return true;
        }
        catch (RuntimeException ex)
        {
            // The failure is logged only when warnings are enabled for this tag.
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN))
            {
                Log.w("ConnectivityMonitor", "Failed to register callback", ex);
            }
            // false reports that no callback was registered; connected still holds the value read
            // above.
            return false;
        }
    }

    @Override
    public final void unregister()
    {
        ContextSupplier supplier = (ContextSupplier) this.source;
        ConnectivityManager cm = (ConnectivityManager) supplier.get();
        // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
        // registered, so this belongs after a register that returned true.
        cm.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) this.holder);
    }

    public final void abort() throws IOException
    {
        // Hands this editor back to its DiskCache with the success flag false.
        DiskCache.completeEdit((DiskCache)this.holder, this, false);
    }

    public final File getCacheFile()
    {
        File dir;
        // Holding the cache's monitor makes the ownership check, the flag write and the directory
        // creation one step relative to other code synchronized on the same cache.
        synchronized ((DiskCache) holder)
        {
            CacheEditor editor = (CacheEditor) data;
            // Only the editor currently attached to the entry may get its file; a stale editor
            // gets IllegalStateException.
            if (editor.currentEditor != this)
            {
                throw new IllegalStateException();
            }
            // For an entry not yet readable, value 0 is marked as written in the flags array sized
            // by the DiskCache constructor.
            if (!editor.readable)
            {
                boolean[] arr = (boolean[]) source;
                arr[0] = true;
            }
            // The first of the entry's files is returned, and the cache directory is created under
            // the lock if it does not exist.
            dir = editor.files[0];
            ((DiskCache) holder).directory.mkdirs();
        }
        return dir;
    }
}
