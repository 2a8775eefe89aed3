/*
 * Bundles many unrelated roles into one class: a popup-menu hover handler, a toolbar menu-mode
 * callback, an input-content wrapper, a billing-setup listener, loader and fetcher factories, a
 * stream-to-file encoder, keyframe list access, a bounded big-endian short reader, an analytics
 * breadcrumb forwarder and a dispatcher for incoming discovery calls. Each constructor fixes kind
 * and stores that role's object in target. Each method casts target to the type its role expects,
 * so it must only be called on an instance built for that role, or the cast throws
 * ClassCastException. Only onBillingResult and createFetcher branch on kind; the other methods
 * rely on target's type. Two constructors do their work at once: one clears restored shared
 * preferences, and one configures a swipe-dismiss behavior.
 */
package app.bridge;

import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.d1_2;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.v_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;

import analytics.EventReceiver;

import animatable.AnimatedValue;

import animation.FrameAnimation;
import animation.ListAnimation;
import animation.VariantAnimation;

import app.devicedb.Device;
import app.devicedb.DiscoveryListener;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceResult;

import appbar.ToolbarBar;

import app.billing.BillingResponse;
import app.billing.BillingConnection;
import billing.BillingSetupListener;
import billing.PurchaseQuery;
import billing.PurchaseQueryBuilder;

import boundary.AdGroup;

import breadcrumbs.BreadcrumbProvider;

import cache.LoaderCache;

import cachedloader.CachedModelLoader;

import callbacks.ServiceCallbackAdapter;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.example.mirroring2024.App;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import com.airbnb.lottie.value.Keyframe;


import crashlog.BreadcrumbSink;
import crashlog.CrashController;
import crashlog.CrashCore;
import crashlog.LogWriteTask;



import inputcontent.ContentInfoAccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.ViewBinder;

import loader.AdapterLoader;
import loader.AssetLoader;
import loader.DataLoader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;

import menu.CascadingPopup;
import menu.MenuInfo;
import menu.MenuTask;

import model.ModelSource;

import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;


import protocol.Protocol;

import rpc.ApplicationException;
import rpc.Processor;
import rpc.ProtocolException;

import codecutil.ProtocolUtil;

import billingparams.SkuQueryBuilder;

import wire.Transport;

import wire.TField;
import wire.TMessage;
import protocol.ProtocolViolationException;

/**
 * The interfaces are implemented side by side, so one instance satisfies every interface at
 * compile time, but only the methods matching its constructor-chosen role work on its target.
 */
public class MultiDelegate
        implements
        MenuBuilder.Callback,
        MenuItemHoverListener,
        d1_2,
        ContentInfoAccess,
        AnimatedValue,
        Processor,
        LoaderFactory,
        AssetUriLoader.AssetFetcherFactory,
        Encoder,
        BillingSetupListener,
        BreadcrumbProvider,
        EventReceiver,
        SuccessContinuation {
    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Holds the role object that methods cast on each call. It stays null for kind 27 and for the
     * swipe-dismiss constructor. In the breadcrumb role it is null until registerEventReceiver
     * assigns it.
     */
    public Object target;

    /**
     * Wraps the bundle's entries under a "parameters" key beside a "name" key. For example, a
     * bundle {count=3} with name "open" becomes an object with name "open" and parameters
     * {"count":3}. Any value JSONObject.put rejects, such as a non-finite double, raises
     * JSONException to the caller.
     */
    public static String buildEventJson(Bundle bundle,String name)
            throws JSONException {
        JSONObject event = new JSONObject();

        JSONObject obj = new JSONObject();
        for (String key : bundle.keySet()) {
            obj.put(key, bundle.get(key));
        }

        event.put("name", name);
        event.put("parameters", obj);

        return event.toString();
    }

    /**
     * Picks a fresh target by kind: 16 gets an ArrayDeque, 18 an adapter that points back to this
     * instance, 20 a LoaderCache, 24 a plain Object, and 27 leaves target null. Every other number
     * gets a HashMap, so an unlisted kind still has a non-null target.
     */
    public MultiDelegate(int i) {
        this.kind = i;
        switch (i) {
            case 16:
                this.target = new ArrayDeque();
                break;
            case 18:
                // The adapter receives this instance, and createFetcher's case 18 later wraps the
                // same adapter in an AdapterLoader.
                this.target = new ServiceCallbackAdapter(this, 18);
                break;
            case 20:
                LoaderCache loaderCache;
                loaderCache = new LoaderCache((android.support.v4.media.e_2) null);
                this.target = loaderCache;
                break;
            case 24:
                this.target = new Object();
                break;
            case 27:
                break;
            default:
                this.target = new HashMap();
                break;
        }
    }

    /**
     * Stores the named private shared preferences in target as kind 29. It then uses a marker file
     * in the no-backup directory to decide whether the preferences must be wiped.
     */
    public MultiDelegate(Context context) {
        this.kind = 29;
        this.target = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context);
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        // A missing marker file means the stored state came from a backup restore.
        if (!file.exists()) {
            try {
                // createNewFile returns true only when this call created the marker. That means
                // the wipe runs at most once until the marker is removed, and a marker that
                // already exists skips the wipe.
                if (file.createNewFile()) {
                    boolean empty;
                    // Both preference accesses lock this instance, so they share one monitor with
                    // any other code that synchronizes on it.
                    synchronized (this) {
                        empty = ((SharedPreferences) this.target).getAll().isEmpty();
                    }
                    // Only non-empty preferences are cleared. commit writes the change
                    // synchronously before the constructor returns.
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            ((SharedPreferences) this.target).edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException leaves the preferences untouched and the marker absent, so the
                // check runs again on the next construction. The message is logged only when debug
                // level (3) is enabled for the tag.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Configures the behavior right away and keeps no target. Each distance is clamped to the
     * range 0 to 1, so 0.1 and 0.6 pass through unchanged. The swipe direction is set to 0.
     */
    public MultiDelegate(SwipeDismissBehavior behavior) {
        this.kind = 26;
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
        behavior.setSwipeDirection(0);
    }

    /**
     * The cast fails with ClassCastException unless obj is an InputContentInfo. The content-info
     * methods below all delegate to this object.
     */
    public MultiDelegate(Object obj) {
        this.kind=7;
        this.target = (InputContentInfo) obj;
    }

    /**
     * The general constructor: the caller supplies both the role number and its target, and no
     * type is checked here.
     */
    public MultiDelegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Ignores its input and returns a task that has already completed with TRUE, so any chained
     * work proceeds at once.
     */
    @Override
    public final Task then(Object obj) {
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public final void onItemHoverEnter(MenuBuilder menu, MenuItem presenter) {
        CascadingPopup popup = (CascadingPopup) target;
        popup.hoverHandler.removeCallbacksAndMessages(null);
        int size = popup.showingMenus.size();
        MenuInfo nextInfo = null;
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((MenuInfo) popup.showingMenus.get(i)).menu) {
                break;
            } else
                i++;
        }
        if (i != -1) {
            int next = i + 1;
            if (next < popup.showingMenus.size()) {
                nextInfo = (MenuInfo) popup.showingMenus.get(next);
            }
            MenuTask task = new MenuTask(this, nextInfo, presenter,
                    menu, 0);
            // The delay runs 200 ms from the uptime clock, so changes to wall-clock time do not
            // move the delay.
            long uptimeMillis = SystemClock.uptimeMillis() + 200;
            // The menu is the token, which lets onItemHoverExit cancel just this menu's task.
            popup.hoverHandler.postAtTime(task,
                    menu,
                    uptimeMillis);
        }
    }

    @Override
    public final void logAnalyticsEvent(Bundle bundle,String name) {
        BreadcrumbSink sink = (BreadcrumbSink) this.target;
        if (sink != null) {
            try {
                String buildEventJson = buildEventJson(bundle, name);
                String prefix = "$A$";
                // The capacity equals prefix, colon and JSON combined, so the builder never has to
                // grow.
                StringBuilder sb = new StringBuilder(prefix.length() + 1 + buildEventJson.length());
                sb.append(prefix);
                sb.append(":");
                sb.append(buildEventJson);
                String message = sb.toString();
                CrashCore core = sink.core;
                long timestamp = System.currentTimeMillis() - core.startTime;
                CrashController controller = core.controller;
                LogWriteTask writeTask = new LogWriteTask(controller, timestamp, message);
                controller.backgroundWorker.submit(writeTask);
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics",
                        "Unable to serialize Firebase Analytics event to breadcrumb.",
                        null);
            }
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        ToolbarBar toolbarBar = (ToolbarBar) target;
        ActionMenuView menuView = toolbarBar.decorToolbar.a.a;
        boolean overflowShowing = false;
        if (menuView != null) {
            overflowShowing = menuView.isOverflowMenuShowing();
        }
        if (overflowShowing) {
            toolbarBar.windowCallback.onPanelClosed(108, menu);
        } else if ((toolbarBar.windowCallback.onPreparePanel(0, null, menu))) {
            toolbarBar.windowCallback.onMenuOpened(108, menu);
        }
    }

    @Override
    public final void onItemHoverExit(MenuBuilder menu,MenuItem item) {
        Handler handler = ((CascadingPopup) target).hoverHandler;
        handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final ClipDescription getDescription() {
        return ((InputContentInfo) target).getDescription();
    }

    @Override
    public final Uri getContentUri2() {
        return ((InputContentInfo) target).getContentUri();
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu,MenuItem menuItem) {
        return false;
    }

    @Override
    public final void requestPermission2() {
        ((InputContentInfo) target).requestPermission();
    }

    @Override
    public final Uri getLinkUri2() {
        return ((InputContentInfo) target).getLinkUri();
    }

    @Override
    public final Object getInputContentInfo() {
        // Returns the stored object itself rather than a new one.
        return (InputContentInfo) target;
    }

    @Override
    public final void onBillingResult(BillingResponse result) {
        switch (this.kind) {
            case 22:
                if (result.responseCode == 0) {
                    App app = (App) this.target;
                    BillingConnection billingService = app.billingClient;
                    PurchaseQueryBuilder queryBuilder = new PurchaseQueryBuilder();
                    queryBuilder.productType = "inapp";
                    billingService.queryPurchases(new PurchaseQuery(queryBuilder), app.startupTask);
                    return;
                }
                return;
            default:
                if (result.responseCode == 0) {
                    try {
                        ArrayList arrayList = new ArrayList();
                        // Builds a one-item product list from a string resource and requests its
                        // details as an in-app type. Results arrive at a ViewBinder of kind 9 that
                        // holds this instance.
                        arrayList.add(((Context) ((v_2) this.target).b).getString(R.string.nsm_id_lifetime));
                        SkuQueryBuilder queryBuilder = new SkuQueryBuilder();
                        queryBuilder.skuList = new ArrayList(arrayList);
                        queryBuilder.skuType = "inapp";
                        ((BillingConnection) ((v_2) this.target).f).querySkuDetails(queryBuilder.build(),new ViewBinder(this,9));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }


    @Override
    public final DataLoader createFetcher(MultiLoaderFactory multiModelLoader) {
        switch (kind) {
            case 17:
                AssetManager assetManager = (AssetManager) this.target;
                return new AssetLoader(assetManager, this);
            case 18:
                return new AdapterLoader((ServiceCallbackAdapter) this.target,1);
            default:
                LoaderCache loaderCache = (LoaderCache) this.target;
                return new CachedModelLoader(loaderCache);
        }
    }

    @Override
    public final DataFetcher buildFetcher(AssetManager assets,String name) {
        return new StreamAssetPathFetcher(assets,name);
    }

    @Override
    public final List getItems() {
        return (List) target;
    }


    @Override
    public void a(int i) {
    }

    @Override
    public void k(int i) {
    }

    @Override
    public void onReset() {
    }


    @Override
    public final FrameAnimation createStrategy() {
        if (((Keyframe) ((List) target).get(0)).isStatic())
            return new VariantAnimation(1,(List) target);
        return new ListAnimation((List) target);
    }


    /**
     * getShort(offset) is an absolute read, so the buffer's position stays at 0 and remaining()
     * equals the limit. With a limit of 10, offset 8 leaves 2 bytes and reads a short, while
     * offset 9 leaves 1 and returns -1.
     */
    public final short readShortAt(int offset) {
        if (((ByteBuffer) target).remaining() - offset >= 2)
            return ((ByteBuffer) target).getShort(offset);
        return (short) (-1);
    }

    @Override
    public final boolean hasSingleStrategy() {
        // Evaluating the size check first keeps get(0) from running on an empty list. The result
        // is true only for exactly one static keyframe.
        return ((List) target).size() == 1 && ((Keyframe) ((List) target).get(0)).isStatic();
    }
    /**
     * Wraps a model source as kind 4.
     */
    public MultiDelegate(ModelSource source) {
        kind = 4;
        target = source;
    }

    @Override
    public final void registerEventReceiver(BreadcrumbSink analyticsEventsBridge) {
        target = analyticsEventsBridge;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics",
                    "Registered Firebase Analytics event receiver for breadcrumbs",
                    null);
        }
    }

    @Override
    public final boolean encode(Object data, File file, Options options) {
        InputStream input = (InputStream) data;
        byte[] buffer = ((ArrayPool) target).get(65536, byte[].class);
        boolean success = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            ((ArrayPool) target).put(buffer);
        }
        return success;
    }

    /**
     * Reads big-endian and hides the bytes past i. limit throws IllegalArgumentException unless i
     * is between 0 and bytes.length.
     */
    public MultiDelegate(byte[] bytes, int i) {
        this.kind=21;
        ByteBuffer wrap = ByteBuffer.wrap(bytes);
        ByteBuffer order = wrap.order(ByteOrder.BIG_ENDIAN);
        Buffer limit = order.limit(i);
        this.target = (ByteBuffer) limit;
    }
    public MultiDelegate(InvocationHandler invocationHandler) {
        kind = 10;
        // Stores the result of AdGroup.castToInterface for the handler, typed as the message-port
        // boundary interface.
        target = (WebMessagePortBoundaryInterface) AdGroup.castToInterface(WebMessagePortBoundaryInterface.class, invocationHandler);
    }

    // Dispatches an incoming discovery call to the listener; only "discoveryComplete" gets a reply.
    @Override
    public final boolean process(Protocol tProtocol,Protocol tProtocol2) throws IOException, ProtocolException {
        // The sequence id is saved so that a reply or error echoes it back to the caller.
        TMessage message = tProtocol.readMessageBegin();
        int seqId = message.seqId;
        try {
            if (message.name.equals("serviceAdded")) {
                tProtocol.readStructBegin();
                Device device = null;
                ServiceDescription serviceDescription = null;
                String value = null;
                // Reads fields until one has type 0, which ends the struct. Field 1 holds a struct
                // read into a Device, field 2 a struct read into a ServiceDescription, and field 3
                // a string. Any other id, or a known id with the wrong type, is skipped, so
                // missing fields reach the listener as null.
                while (true) {
                    TField field = tProtocol.readFieldBegin();
                    if (field.type != 0) {
                        short fieldId = field.id;
                        if (fieldId != 1) {
                            if (fieldId != 2) {
                                if (fieldId != 3) {
                                    ProtocolUtil.skip(tProtocol, field.type);
                                } else if (field.type == 11) {
                                    value = tProtocol.readString();
                                } else {
                                    ProtocolUtil.skip(tProtocol, field.type);
                                }
                            } else if (field.type == 12) {
                                serviceDescription = new ServiceDescription();
                                serviceDescription.read(tProtocol);
                            } else {
                                ProtocolUtil.skip(tProtocol, field.type);
                            }
                        } else if (field.type == 12) {
                            device = new Device();
                            device.read(tProtocol);
                        } else {
                            ProtocolUtil.skip(tProtocol, field.type);
                        }
                        tProtocol.readFieldEnd();
                    } else {
                        // The input is fully consumed before the listener runs. Returning here
                        // writes and flushes nothing, so the caller gets no reply.
                        tProtocol.readStructEnd();
                        tProtocol.readMessageEnd();
                        ((DiscoveryListener) this.target).onServiceAdded(
                                device, serviceDescription, value);
                        return true;
                    }
                }
            } else if (message.name.equals("serviceRemoved")) {
                // Uses the same three-field layout as serviceAdded, but hands the values to
                // onServiceRemoved, also without a reply.
                tProtocol.readStructBegin();
                Device device = null;
                ServiceDescription serviceDescription = null;
                String value = null;
                while (true) {
                    TField field = tProtocol.readFieldBegin();
                    if (field.type != 0) {
                        short fieldId = field.id;
                        if (fieldId != 1) {
                            if (fieldId != 2) {
                                if (fieldId != 3) {
                                    ProtocolUtil.skip(tProtocol, field.type);
                                } else if (field.type == 11) {
                                    value = tProtocol.readString();
                                } else {
                                    ProtocolUtil.skip(tProtocol, field.type);
                                }
                            } else if (field.type == 12) {
                                serviceDescription = new ServiceDescription();
                                serviceDescription.read(tProtocol);
                            } else {
                                ProtocolUtil.skip(tProtocol, field.type);
                            }
                        } else if (field.type == 12) {
                            device = new Device();
                            device.read(tProtocol);
                        } else {
                            ProtocolUtil.skip(tProtocol, field.type);
                        }
                        tProtocol.readFieldEnd();
                    } else {
                        tProtocol.readStructEnd();
                        tProtocol.readMessageEnd();
                        ((DiscoveryListener) this.target).onServiceRemoved(device, serviceDescription, value);
                        return true;
                    }
                }
            } else if (message.name.equals("searchComplete")) {
                // Only field 1 holding a string is kept; every other field is skipped, and the
                // value stays null if it is absent.
                tProtocol.readStructBegin();
                String value = null;
                while (true) {
                    TField field = tProtocol.readFieldBegin();
                    if (field.type != 0) {
                        if (field.id != 1 || field.type != 11) {
                            ProtocolUtil.skip(tProtocol, field.type);
                        } else {
                            value = tProtocol.readString();
                        }
                        tProtocol.readFieldEnd();
                    } else {
                        tProtocol.readStructEnd();
                        tProtocol.readMessageEnd();
                        ((DiscoveryListener) this.target).onSearchComplete(value);
                        return true;
                    }
                }
            } else if (message.name.equals("discoveryComplete")) {
                // Same layout as searchComplete. This is the only handled call that writes a
                // reply.
                tProtocol.readStructBegin();
                String value = null;
                while (true) {
                    TField field = tProtocol.readFieldBegin();
                    if (field.type != 0) {
                        if (field.id != 1 || field.type != 11) {
                            ProtocolUtil.skip(tProtocol, field.type);
                        } else {
                            value = tProtocol.readString();
                        }
                        tProtocol.readFieldEnd();
                    } else {
                        tProtocol.readStructEnd();
                        tProtocol.readMessageEnd();
                        ServiceResult result = new ServiceResult(26);
                        ((DiscoveryListener) this.target).onDiscoveryComplete(value);
                        // The reply carries message type 2 and the original sequence id, followed
                        // by the result struct. break then leads to the shared flush below.
                        tProtocol2.writeMessageBegin(new TMessage((byte) 2, seqId, "discoveryComplete"));
                        result.write(tProtocol2);
                        tProtocol2.writeMessageEnd();
                        break;
                    }
                }
            } else {
                // Consumes the unknown call's argument struct so the input stays aligned. It then
                // answers with an exception message of type 3 carrying code 1 and the invalid
                // name.
                ProtocolUtil.skip(tProtocol, (byte) 12);
                tProtocol.readMessageEnd();
                ApplicationException error = new ApplicationException(1, "Invalid method name: '" + message.name + "'");
                String methodName = message.name;
                int messageSeqId = message.seqId;
                tProtocol2.writeMessageBegin(new TMessage((byte) 3, messageSeqId, methodName));
                error.write(tProtocol2);
                tProtocol2.writeMessageEnd();
            }
            ((Transport) tProtocol2.transport).flush();
        } catch (ProtocolViolationException e) {
            // A protocol violation is answered with an exception of code 7 that carries the
            // error's message. Returning false reports the failure.
            tProtocol.readMessageEnd();
            ApplicationException error = new ApplicationException(7, e.getMessage());
            String methodName = message.name;
            tProtocol2.writeMessageBegin(new TMessage((byte) 3, seqId, methodName));
            error.write(tProtocol2);
            tProtocol2.writeMessageEnd();
            ((Transport) tProtocol2.transport).flush();
            return false;
        }
        return true;
    }
}
