/*
 * Bundles many unrelated callback roles behind one class: each instance holds an integer tag and
 * one delegate object, and each interface method casts that delegate to the one concrete type it
 * needs, so a method called on an instance built with another kind of delegate fails with
 * ClassCastException. Only perform, createLoader and process branch on the tag; every other method
 * ignores it. The byte-reading methods pull from an InputStream delegate, and the billing
 * callbacks chain a successful setup into a one-product details query and a purchase list into a
 * subscription query. For RPC, execute is the client side of a getPosition call, and process is
 * the server side: it decodes a message's arguments field by field, calls a ServiceInterface
 * delegate and writes a reply that carries the request's sequence id. The record methods keep a
 * map of mDNS records keyed by service name, guarded by this instance's monitor.
 */
package app.dispatch;

import accessibility.AccessibilityAction;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.text.TextUtils;

import androidx.appcompat.widget.p_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media.AudioAttributesCompat;

import app.devicedb.Device;
import app.devicedb.DeviceCallback;
import app.devicedb.DeviceServices;
import app.devicedb.ResultFields;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceInterface;
import app.devicedb.ServiceListing;
import app.devicedb.LostServiceListing;
import app.devicedb.ServiceResult;
import app.devicedb.UserInfo;
import app.jmdns.AvahiMdnsRecord;
import app.player.DeviceOperation;
import app.player.StatusListenerAdapter;
import app.concurrent.Task;
import app.concurrent.WorkerPool;

import app.billing.BillingConnection;
import app.billing.BillingResponse;
import billing.PurchaseQuery;
import billing.PurchaseQueryBuilder;
import app.billing.PurchaseCallback;
import billing.BillingSetupListener;

import billingparams.SkuQueryBuilder;

import app.billing.dispatch.TaskDispatcher;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.example.mirroring2024.App;
import com.google.android.material.behavior.SwipeDirections;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import events.EventCallback;

import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;

import imageheader.ByteReader;
import imageheader.EndOfStreamException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import loaders.ByteArrayConverter;
import loaders.Loader;
import loaders.LoaderFactory;
import loaders.LocalUriLoader;
import loaders.MultiLoaderFactory;
import loaders.ResourceIdLoader;
import loaders.UriFetcherFactory;

import logging.Logger;


import app.simpleplayer.Status;
import app.simpleplayer.Client;
import app.simpleplayer.PlayerException;
import playback.RequestArgs;
import playback.StatusChangedArgs;

import protocol.Protocol;
import protocol.ProtocolViolationException;

import rpc.Processor;
import rpc.ProtocolException;
import rpc.ApplicationException;

import wire.TField;
import wire.TMessage;

import wire.Transport;

import codecutil.ProtocolUtil;

import typeface.StyleReader;

import viewcompat.InsetsBuilderApi29;
import viewcompat.InsetsBuilderApi30;
import viewcompat.InsetsBuilderBase;
import viewcompat.ViewSupport;

public final class MultiHandler implements p_2, StyleReader, AccessibilityAction, Processor, DeviceOperation, ByteArrayConverter, LoaderFactory, UriFetcherFactory, ByteReader, PurchaseCallback, BillingSetupListener, EventCallback {
    /**
     * Static slot shared by every instance; volatile makes a reference stored by one thread
     * visible to reads on other threads without further locking.
     */
    public static volatile MultiHandler sharedInstance;
    /**
     * Selects behaviour in perform (8 against all others), createLoader (22 against all others)
     * and process (14 against all others); the int-only constructor also uses it to pick the
     * delegate it creates.
     */
    public int type;
    /**
     * The single collaborator; each method casts it to the type it needs, so tag and delegate must
     * be paired by whoever constructs the instance.
     */
    public Object delegate;

    /**
     * Reports ByteBuffer as the data type, matching what convert builds from a byte array.
     */
    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Only response code 0 leads to a details query; any other code returns at once with nothing
     * done.
     */
    @Override
    public final void onBillingResult(BillingResponse response) {
        if (response.responseCode == 0) {
            // The delegate must be this helper type: its field b is used as the Context for the
            // string lookup and its field f as the BillingConnection that runs the query.
            androidx.appcompat.widget.v_2 helper = (androidx.appcompat.widget.v_2) this.delegate;
            // getClass is called only for its side effect: a null delegate throws
            // NullPointerException here, before any query is built.
            helper.getClass();
            // One-slot holder passed to the TaskDispatcher together with the helper; it starts as
            // null.
            SkuDetails[] detailsHolder = {null};
            try {
                // The query names exactly one product id, taken from the lifetime string resource.
                ArrayList list = new ArrayList<>();
                list.add(((Context) helper.b).getString(R.string.nsm_id_lifetime));
                SkuQueryBuilder builder = new SkuQueryBuilder();
                builder.skuList = new ArrayList<>(list);
                // Type "inapp" restricts the query to one-time products; the details arrive later
                // through the TaskDispatcher built with 6, the helper and the holder, not through
                // this method.
                builder.skuType = "inapp";
                ((BillingConnection) helper.f).querySkuDetails(builder.build(), new TaskDispatcher(6, helper, detailsHolder));
            } catch (Exception e) {
                // Any exception while building or sending the query is only printed, so the
                // callback returns normally and nothing is retried.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns whether the action was carried out; type 8 treats the delegate as a DrawerLayout,
     * every other type as a SwipeDismissBehavior.
     */
    @Override
    public final boolean perform(View view) {
        int kind = this.type;
        boolean handled = true;
        switch (kind) {
            case 8:
                {
                    ((DrawerLayout) delegate).getClass();
                    // Closes only a drawer that is open and whose lock mode is not 2; any other
                    // state returns false so the action counts as not handled.
                    if (((DrawerLayout) delegate).isDrawerOpen(view) && ((DrawerLayout) delegate).getDrawerLockMode(view) != 2) {
                        ((DrawerLayout) delegate).closeDrawer(view);
                    } else {
                        handled = false;
                    }
                    return handled;
                }
            default:
                // The dismissal is immediate, with no animation: the view is shifted one full
                // width sideways and made fully transparent.
                if (((SwipeDismissBehavior) delegate).canSwipeDismissView(view)) {
                    WeakHashMap animators = ViewSupport.propertyAnimators;
                    // Layout direction 1 is right-to-left.
                    boolean isRtl = view.getLayoutDirection() == 1;
                    int direction = SwipeDirections.of((SwipeDismissBehavior) delegate);
                    // Direction 0 on a right-to-left view, or 1 on a left-to-right view, sends the
                    // view left; every other combination sends it right. Example: width 300,
                    // direction 1, left-to-right gives an offset of -300.
                    boolean dismissToLeft = direction == 0 && isRtl || direction == 1 && !isRtl;
                    int n = view.getWidth();
                    view.offsetLeftAndRight(dismissToLeft ? -n : n);
                    view.setAlpha(0.0f);
                    ((SwipeDismissBehavior) delegate).getClass();
                } else {
                    // A view the behaviour will not dismiss is left untouched and the action
                    // reports false.
                    handled = false;
                }
                return handled;
        }
    }

    @Override
    public final void teardown() {
    }

    /**
     * Looks up a record by key; replaceEntry stores records under their serviceName, so that is
     * the key to pass. Synchronized on this, like getEntry and replaceEntry, so it does not
     * overlap with them.
     */
    public final synchronized AvahiMdnsRecord getRecord(String key) {
        return (AvahiMdnsRecord) ((Map) delegate).get(key);
    }

    /**
     * Linear search for the first record whose uuid and serviceId both match; a null or empty
     * argument returns null without scanning. Each record's fields are read under that record's
     * own lock, taken while this instance's lock is held.
     */
    public final synchronized AvahiMdnsRecord getEntry(String serviceName, String uuid) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(serviceName)) {
            // The map's iteration order decides which record is returned when more than one
            // matches.
            for (AvahiMdnsRecord avahiMdnsRecord : (Collection<AvahiMdnsRecord>) ((Map) delegate).values()) {
                synchronized (avahiMdnsRecord) {
                    // A uuid mismatch moves to the next record without looking at serviceId.
                    if (!uuid.equals(avahiMdnsRecord.uuid)) continue;
                }
                synchronized (avahiMdnsRecord) {
                    if (!serviceName.equals(avahiMdnsRecord.serviceId)) {
                        continue;
                    }
                    return avahiMdnsRecord;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Reverses addTask's bookkeeping under the same pool lock: the in-use count goes down by one
     * and the task leaves the active set.
     */
    public final void removeTask(Task task) {
        WorkerPool executor = (WorkerPool) delegate;
        synchronized (executor.lock) {
            // A null active set marks a pool that has been shut down; the counts are then left
            // unchanged and only an error line is logged.
            if (executor.activeTasks == null) {
                Logger.error(executor.tag, "Executor shutdown already. Not removing task : " + task.name + ". #Threads in use :" + executor.threadsInUse + ". #Total threads :" + executor.totalThreads, null);
            } else {
                executor.threadsInUse.decrementAndGet();
                executor.activeTasks.remove(task);
            }
            return;
        }
    }

    /**
     * Counting and set insertion happen together under the pool lock, so removeTask and the
     * shutdown check never see one without the other.
     */
    public final void addTask(Task task) {
        WorkerPool executor = (WorkerPool) delegate;
        synchronized (executor.lock) {
            // After shutdown the task is not recorded; the log line names the task and gives the
            // in-use and total thread counts.
            if (executor.activeTasks == null) {
                Logger.error(executor.tag, "Executor shutdown already. Could not execute task: " + task.name + ". #Threads in use :" + executor.threadsInUse + ". #Total threads :" + executor.totalThreads, null);
            } else {
                executor.threadsInUse.incrementAndGet();
                executor.activeTasks.add(task);
            }
            return;
        }
    }

    /**
     * Skips up to l bytes and returns how many were really skipped; a negative l skips nothing and
     * returns 0.
     */
    @Override
    public final long skip(long l) throws IOException {
        if (l < 0L) {
            return 0L;
        }
        long remaining = l;
        // InputStream.skip may return 0 before the end of the stream, so each 0 result is followed
        // by a single-byte read to tell a stall from the end.
        while (remaining > 0L) {
            long skipped = ((InputStream) delegate).skip(remaining);
            if (skipped > 0L) {
                remaining -= skipped;
                continue;
            }
            // read returning -1 means the end of the stream: stop and report the partial count.
            // Example: l = 10 with 4 bytes left gives skip 4, then skip 0 and read -1, so 4 is
            // returned.
            if (((InputStream) delegate).read() == -1) break;
            // The byte consumed by read counts as one skipped byte.
            --remaining;
        }
        return l - remaining;
    }

    /**
     * Big-endian: Java evaluates the left operand first, so the first byte read becomes the high
     * byte. Bytes 0x01 then 0x02 give 258. An end of stream at either byte throws from getUInt8.
     */
    @Override
    public final int getUInt16() throws IOException {
        return this.getUInt8() << 8 | this.getUInt8();
    }

    /**
     * The argument must be a font file resource entry; weight and italic flag are passed through
     * unchanged.
     */
    @Override
    public final int getWeight(Object object) {
        return ((FontFileResourceEntry) object).getWeight();
    }

    @Override
    public final boolean isItalic(Object object) {
        return ((FontFileResourceEntry) object).isItalic();
    }

    /**
     * Type 22 builds a loader for resource ids over a Resources delegate, with a nested
     * Uri-to-ParcelFileDescriptor loader taken from the factory. Every other type wraps this
     * instance in a LocalUriLoader; as a UriFetcherFactory this instance builds its fetchers from
     * a ContentResolver delegate.
     */
    @Override
    public final Loader createLoader(MultiLoaderFactory factory) {
        switch (type) {
            default: {
                return new LocalUriLoader(this);
            }
            case 22: {
                return new ResourceIdLoader((Resources) delegate, factory.build(Uri.class, ParcelFileDescriptor.class));
            }
        }
    }

    /**
     * Moves the map entry from the first record's serviceName to the second record's, storing the
     * second record, all under this instance's lock. Each name is read under its own record's
     * lock, as in getEntry.
     */
    public final synchronized void replaceEntry(AvahiMdnsRecord avahiMdnsRecord, AvahiMdnsRecord avahiMdnsRecord2) {
        Map entries = (Map) delegate;
        String oldName;
        synchronized (avahiMdnsRecord) {
            oldName = avahiMdnsRecord.serviceName;
        }
        // Removal comes before the put, so when both names are equal the new record stays stored
        // instead of being removed right after.
        entries.remove(oldName);
        Map map = (Map) delegate;
        String newName;
        synchronized (avahiMdnsRecord2) {
            newName = avahiMdnsRecord2.serviceName;
        }
        map.put(newName, avahiMdnsRecord2);
    }

    /**
     * The fetcher reads a file descriptor for the given Uri through the ContentResolver delegate.
     */
    @Override
    public final DataFetcher createFetcher(Uri uri) {
        return new FileDescriptorLocalUriFetcher((ContentResolver) delegate, uri);
    }

    /**
     * InputStream.read yields 0 to 255 or -1; a byte fits in the short unchanged, and -1 becomes
     * EndOfStreamException instead of a value.
     */
    @Override
    public final short getUInt8() throws IOException {
        int n = ((InputStream) delegate).read();
        if (n != -1) {
            return (short) n;
        }
        throw new EndOfStreamException();
    }

    /**
     * Client side of getPosition: sends a call with an empty argument struct, then reads the reply
     * from the same client and returns the position boxed as a Long.
     */
    @Override
    public final Object execute(Client client) {
        try {
            // Type 1 marks a call; the client's sequence id is incremented before use so the reply
            // can be checked against this exact request further down.
            TMessage request = new TMessage((byte) 1, ++client.seqId, "getPosition");
            Protocol output = client.outputProtocol;
            output.writeMessageBegin(request);
            // The request is ended and flushed before the reply is read, so the other side has the
            // whole call when it is awaited.
            new RequestArgs(0).write(output);
            output.writeMessageEnd();
            ((Transport) output.transport).flush();
            Protocol input = client.inputProtocol;
            TMessage response = input.readMessageBegin();
            // Message type 3 carries a ApplicationException instead of a result. It is read fully and
            // the message closed before it is thrown, so the input stays aligned.
            if (response.type == 3) {
                ApplicationException error = ApplicationException.read(input);
                input.readMessageEnd();
                throw error;
            }
            // A reply carrying another sequence id is rejected with code 4 and its body is left
            // unread.
            if (response.seqId != client.seqId) {
                throw new ApplicationException(4, "getPosition failed: out of sequence response");
            }
            // One-slot flag telling whether field 0 arrived, so a position of 0 is not mistaken
            // for a missing result.
            boolean[] isSet = new boolean[1];
            input.readStructBegin();
            long position = 0L;
            PlayerException playerError = null;
            while (true) {
                TField field = input.readFieldBegin();
                byte fieldType = field.type;
                // Type 0 is the stop marker: the struct and message are closed first, then the
                // outcome is chosen in order: the position, else the player error, else code 5 for
                // a reply carrying neither.
                if (fieldType == 0) {
                    input.readStructEnd();
                    input.readMessageEnd();
                    if (isSet[0]) {
                        return position;
                    }
                    if (playerError != null) {
                        throw playerError;
                    }
                    throw new ApplicationException(5, "getPosition failed: unknown result");
                }
                short fieldId = field.id;
                if (fieldId != 0) {
                    // Field 1 as a struct is a PlayerException sent by the remote side; it is kept
                    // and thrown only once the whole message has been read.
                    if (fieldId == 1 && fieldType == 12) {
                        playerError = new PlayerException();
                        playerError.read(input);
                    } else {
                        // Fields with other ids or unexpected types are skipped by their wire type
                        // so the next field header lines up.
                        ProtocolUtil.skip(input, fieldType);
                    }
                } else if (fieldType == 10) {
                    // Field 0 of type 10 holds the 64-bit position.
                    position = input.readI64();
                    isSet[0] = true;
                } else {
                    ProtocolUtil.skip(input, fieldType);
                }
                input.readFieldEnd();
            }
        } catch (Throwable thrown) {
            // Every failure, including checked exceptions from the protocol calls and the
            // PlayerException, leaves unchanged through rethrowUnchecked; the throw keyword only
            // satisfies the compiler, since that call never returns.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Stores in the MIRRORING2023 preferences whether the list holds any purchase, and when no
     * purchase is stored, goes on to query subscriptions.
     */
    @Override
    public final void onPurchasesLoaded(List list) {
        // An empty list stores false; a non-empty one stores true once per purchase, the same
        // value each time, whatever the purchases contain.
        if (list.size() == 0) {
            ((App) delegate).getSharedPreferences((String) "MIRRORING2023", (int) 0).edit().putBoolean("IS_APP_PURCHASE", false).apply();
        } else {
            for (Purchase purchase : (List<Purchase>) list) {
                ((App) delegate).getSharedPreferences((String) "MIRRORING2023", (int) 0).edit().putBoolean("IS_APP_PURCHASE", true).apply();
            }
        }
        // apply updates the in-memory preferences at once and writes to disk later, so this read
        // sees the value just stored. Mode 0 is MODE_PRIVATE.
        if (!((App) delegate).getSharedPreferences((String) "MIRRORING2023", (int) 0).getBoolean("IS_APP_PURCHASE", false)) {
            // Only when nothing was stored as bought is a second query made, for product type
            // "subs"; its results go to the App's purchaseListener, not back to this method.
            BillingConnection connection = ((App) delegate).billingClient;
            PurchaseQueryBuilder queryBuilder = new PurchaseQueryBuilder();
            queryBuilder.productType = "subs";
            connection.queryPurchases(new PurchaseQuery(queryBuilder), ((App) delegate).purchaseListener);
        }
    }

    /**
     * Serves one incoming message per call and returns true once it is handled, false after a
     * protocol violation. Type 14 dispatches device-service methods to a ServiceInterface
     * delegate; any other type accepts only onStatusChanged.
     */
    @Override
    public final boolean process(Protocol input, Protocol output) throws IOException, ProtocolException {
        switch (this.type) {
            case 14:
                {
                    // Every reply below reuses this sequence id and the method name so the caller
                    // can pair it with its request.
                    TMessage message = input.readMessageBegin();
                    int seqId = message.seqId;
                    boolean handled;
                    try {
                        Transport transport;
                        // The labelled blocks send every reply to one exit: breaking replyWritten
                        // reaches the shared writeMessageEnd, breaking messageEnded skips it for
                        // the unknown-name reply that wrote its own end, and flushOutput leads to
                        // the single flush.
                        flushOutput: {
                            endMessage: {
                                // getFullDeviceInfo is served after this block, past the
                                // endMessage label; every other name is tested here in turn.
                                if (!message.name.equals("getFullDeviceInfo")) {
                                    boolean isRegister = message.name.equals("registerUserListener");
                                    DeviceServices services = null;
                                    DeviceCallback callback = null;
                                    String id = null;
                                    // Arguments: field 1 as a struct is the callback, field 2 as a
                                    // bool the flag; a missing one keeps null or false.
                                    if (isRegister) {
                                        input.readStructBegin();
                                        boolean flag = false;
                                        while (true) {
                                            TField field = input.readFieldBegin();
                                            byte fieldType = field.type;
                                            // Type 0 ends the argument struct; the delegate is
                                            // called only after the whole request has been
                                            // consumed, so the input already sits at a message
                                            // boundary if the call throws.
                                            if (fieldType == 0) {
                                                input.readStructEnd();
                                                input.readMessageEnd();
                                                // The ServiceResult is built before the call and
                                                // written as the reply body after it.
                                                ServiceResult result = new ServiceResult(3);
                                                ((ServiceInterface) this.delegate).registerUserListener(callback, flag);
                                                output.writeMessageBegin(new TMessage((byte) 2, seqId, "registerUserListener"));
                                                result.write(output);
                                                break endMessage;
                                            }
                                            short fieldId = field.id;
                                            if (fieldId != 1) {
                                                if (fieldId == 2 && fieldType == 2) {
                                                    flag = input.readBool();
                                                } else {
                                                    // Unknown fields are skipped by their wire type,
                                                    // here and in each argument loop below, so later
                                                    // field headers stay aligned.
                                                    ProtocolUtil.skip(input, fieldType);
                                                }
                                            } else if (fieldType == 12) {
                                                callback = new DeviceCallback();
                                                callback.read(input);
                                            } else {
                                                ProtocolUtil.skip(input, fieldType);
                                            }
                                            input.readFieldEnd();
                                        }
                                    }
                                    messageEnded: {
                                        replyWritten: {
                                            // deregisterUserListener takes one struct field, id 1;
                                            // if it never arrives, the delegate receives null.
                                            if (message.name.equals("deregisterUserListener")) {
                                                input.readStructBegin();
                                                while (true) {
                                                    TField field = input.readFieldBegin();
                                                    byte fieldType = field.type;
                                                    if (fieldType == 0) {
                                                        input.readStructEnd();
                                                        input.readMessageEnd();
                                                        ServiceResult result = new ServiceResult(0);
                                                        ((ServiceInterface) this.delegate).deregisterUserListener(callback);
                                                        output.writeMessageBegin(new TMessage((byte) 2, seqId, "deregisterUserListener"));
                                                        result.write(output);
                                                        // A plain break leaves the read loop and falls
                                                        // through to the shared writeMessageEnd.
                                                        break;
                                                    }
                                                    if (field.id != 1 || fieldType != 12) {
                                                        ProtocolUtil.skip(input, fieldType);
                                                    } else {
                                                        callback = new DeviceCallback();
                                                        callback.read(input);
                                                    }
                                                    input.readFieldEnd();
                                                }
                                            } else {
                                                // getCurrentUserInfo takes a bool in field 1 and
                                                // writes its reply struct inline rather than through
                                                // a result object.
                                                if (message.name.equals("getCurrentUserInfo")) {
                                                    input.readStructBegin();
                                                    boolean flag = false;
                                                    while (true) {
                                                        TField field = input.readFieldBegin();
                                                        byte fieldType = field.type;
                                                        if (fieldType == 0) {
                                                            input.readStructEnd();
                                                            input.readMessageEnd();
                                                            UserInfo userInfo = ((ServiceInterface) this.delegate).getCurrentUserInfo(flag);
                                                            output.writeMessageBegin(new TMessage((byte) 2, seqId, "getCurrentUserInfo"));
                                                            output.writeStructBegin();
                                                            // A null result writes only the stop marker, giving
                                                            // an empty result struct.
                                                            if (userInfo != null) {
                                                                output.writeFieldBegin(ResultFields.CURRENT_USER_INFO_SUCCESS);
                                                                output.writeStructBegin();
                                                                // userId, firstName and lastName are each written
                                                                // only when non-null, so missing names are left out
                                                                // rather than sent empty.
                                                                if (userInfo.userId != null) {
                                                                    output.writeFieldBegin(UserInfo.USER_ID_FIELD_DESC);
                                                                    output.writeString(userInfo.userId);
                                                                    output.writeFieldEnd();
                                                                }
                                                                if (userInfo.firstName != null) {
                                                                    output.writeFieldBegin(UserInfo.FIRST_NAME_FIELD_DESC);
                                                                    output.writeString(userInfo.firstName);
                                                                    output.writeFieldEnd();
                                                                }
                                                                if (userInfo.lastName != null) {
                                                                    output.writeFieldBegin(UserInfo.LAST_NAME_FIELD_DESC);
                                                                    output.writeString(userInfo.lastName);
                                                                    output.writeFieldEnd();
                                                                }
                                                                // This stop closes the nested UserInfo struct; the
                                                                // one after the field end closes the result struct.
                                                                output.writeFieldStop();
                                                                output.writeStructEnd();
                                                                output.writeFieldEnd();
                                                            }
                                                            output.writeFieldStop();
                                                            output.writeStructEnd();
                                                            break replyWritten;
                                                        }
                                                        if (field.id != 1 || fieldType != 2) {
                                                            ProtocolUtil.skip(input, fieldType);
                                                        } else {
                                                            flag = input.readBool();
                                                        }
                                                        input.readFieldEnd();
                                                    }
                                                }
                                                // getLocalService reads a string from field 1 into
                                                // the shared id variable, which on this path stays
                                                // null until that field arrives.
                                                if (message.name.equals("getLocalService")) {
                                                    input.readStructBegin();
                                                    while (true) {
                                                        TField field = input.readFieldBegin();
                                                        byte fieldType = field.type;
                                                        if (fieldType == 0) {
                                                            input.readStructEnd();
                                                            input.readMessageEnd();
                                                            ServiceDescription localService = ((ServiceInterface) this.delegate).getLocalService(id);
                                                            output.writeMessageBegin(new TMessage((byte) 2, seqId, "getLocalService"));
                                                            output.writeStructBegin();
                                                            // The success field is written only for a non-null
                                                            // result; each method that returns a value below
                                                            // follows the same pattern.
                                                            if (localService != null) {
                                                                output.writeFieldBegin(ResultFields.LOCAL_SERVICE_SUCCESS);
                                                                localService.write(output);
                                                                output.writeFieldEnd();
                                                            }
                                                            output.writeFieldStop();
                                                            output.writeStructEnd();
                                                            break replyWritten;
                                                        }
                                                        if (field.id != 1 || fieldType != 11) {
                                                            ProtocolUtil.skip(input, fieldType);
                                                        } else {
                                                            id = input.readString();
                                                        }
                                                        input.readFieldEnd();
                                                    }
                                                }
                                                // getDeviceServices has no arguments: the argument
                                                // struct is read into a throwaway ServiceResult(1)
                                                // only to move the input past it.
                                                if (message.name.equals("getDeviceServices")) {
                                                    new ServiceResult(1).read(input);
                                                    input.readMessageEnd();
                                                    DeviceServices deviceServices = ((ServiceInterface) this.delegate).getDeviceServices();
                                                    output.writeMessageBegin(new TMessage((byte) 2, seqId, "getDeviceServices"));
                                                    output.writeStructBegin();
                                                    if (deviceServices != null) {
                                                        output.writeFieldBegin(ResultFields.DEVICE_SERVICES_SUCCESS);
                                                        deviceServices.write(output);
                                                        output.writeFieldEnd();
                                                    }
                                                    output.writeFieldStop();
                                                    output.writeStructEnd();
                                                } else {
                                                    // exchangeDeviceServices: field 1 as a struct is the
                                                    // DeviceServices to pass in, field 2 as a string a
                                                    // key; a missing one is passed as null.
                                                    if (message.name.equals("exchangeDeviceServices")) {
                                                        input.readStructBegin();
                                                        String exchangeKey = null;
                                                        while (true) {
                                                            TField field = input.readFieldBegin();
                                                            byte fieldType = field.type;
                                                            if (fieldType == 0) {
                                                                input.readStructEnd();
                                                                input.readMessageEnd();
                                                                DeviceServices deviceServices = ((ServiceInterface) this.delegate).exchangeDeviceServices(services, exchangeKey);
                                                                output.writeMessageBegin(new TMessage((byte) 2, seqId, "exchangeDeviceServices"));
                                                                output.writeStructBegin();
                                                                if (deviceServices != null) {
                                                                    output.writeFieldBegin(ResultFields.EXCHANGE_SERVICES_SUCCESS);
                                                                    deviceServices.write(output);
                                                                    output.writeFieldEnd();
                                                                }
                                                                output.writeFieldStop();
                                                                output.writeStructEnd();
                                                                break replyWritten;
                                                            }
                                                            short fieldId = field.id;
                                                            if (fieldId != 1) {
                                                                if (fieldId == 2 && fieldType == 11) {
                                                                    exchangeKey = input.readString();
                                                                } else {
                                                                    ProtocolUtil.skip(input, fieldType);
                                                                }
                                                            } else if (fieldType == 12) {
                                                                services = new DeviceServices();
                                                                services.read(input);
                                                            } else {
                                                                ProtocolUtil.skip(input, fieldType);
                                                            }
                                                            input.readFieldEnd();
                                                        }
                                                    }
                                                    // getDeviceServicesBySid takes the sid as a string
                                                    // in field 1.
                                                    if (message.name.equals("getDeviceServicesBySid")) {
                                                        input.readStructBegin();
                                                        while (true) {
                                                            TField field = input.readFieldBegin();
                                                            byte fieldType = field.type;
                                                            if (fieldType == 0) {
                                                                input.readStructEnd();
                                                                input.readMessageEnd();
                                                                DeviceServices deviceServices = ((ServiceInterface) this.delegate).getDeviceServicesBySid(id);
                                                                output.writeMessageBegin(new TMessage((byte) 2, seqId, "getDeviceServicesBySid"));
                                                                output.writeStructBegin();
                                                                if (deviceServices != null) {
                                                                    output.writeFieldBegin(ResultFields.SERVICES_BY_SID_SUCCESS);
                                                                    deviceServices.write(output);
                                                                    output.writeFieldEnd();
                                                                }
                                                                output.writeFieldStop();
                                                                output.writeStructEnd();
                                                                break replyWritten;
                                                            }
                                                            if (field.id != 1 || fieldType != 11) {
                                                                ProtocolUtil.skip(input, fieldType);
                                                            } else {
                                                                id = input.readString();
                                                            }
                                                            input.readFieldEnd();
                                                        }
                                                    }
                                                    // remoteServicesFound and remoteServicesLost read
                                                    // their whole argument struct through a listing
                                                    // object and pass its device, services and name on;
                                                    // both reply with a fixed ServiceResult and no
                                                    // value.
                                                    if (message.name.equals("remoteServicesFound")) {
                                                        ServiceListing found = new ServiceListing();
                                                        found.read(input);
                                                        input.readMessageEnd();
                                                        ServiceResult result = new ServiceResult(4);
                                                        ((ServiceInterface) this.delegate).remoteServicesFound(found.device, found.services, found.name);
                                                        output.writeMessageBegin(new TMessage((byte) 2, seqId, "remoteServicesFound"));
                                                        result.write(output);
                                                    } else {
                                                        // The negated test puts remoteServicesLost after
                                                        // this branch; other names go on to
                                                        // getDataExporterFor and, failing that, to the
                                                        // unknown-name reply.
                                                        if (!message.name.equals("remoteServicesLost")) {
                                                            if (message.name.equals("getDataExporterFor")) {
                                                                input.readStructBegin();
                                                                while (true) {
                                                                    TField field = input.readFieldBegin();
                                                                    byte fieldType = field.type;
                                                                    if (fieldType == 0) {
                                                                        input.readStructEnd();
                                                                        input.readMessageEnd();
                                                                        DeviceCallback exporter = ((ServiceInterface) this.delegate).getDataExporterFor(id);
                                                                        output.writeMessageBegin(new TMessage((byte) 2, seqId,
                                                                                "getDataExporterFor"));
                                                                        output.writeStructBegin();
                                                                        if (exporter != null) {
                                                                            output.writeFieldBegin(ResultFields.DATA_EXPORTER_SUCCESS);
                                                                            exporter.write(output);
                                                                            output.writeFieldEnd();
                                                                        }
                                                                        output.writeFieldStop();
                                                                        output.writeStructEnd();
                                                                        break replyWritten;
                                                                    }
                                                                    if (field.id != 1 || fieldType != 11) {
                                                                        ProtocolUtil.skip(input, fieldType);
                                                                    } else {
                                                                        id = input.readString();
                                                                    }
                                                                    input.readFieldEnd();
                                                                }
                                                            }
                                                            // Unknown name: the argument struct is skipped whole
                                                            // so the next message starts cleanly, then a type 3
                                                            // reply with code 1 names the method. It ends its
                                                            // own message, which is why it leaves through
                                                            // messageEnded.
                                                            ProtocolUtil.skip(input, (byte) 12);
                                                            input.readMessageEnd();
                                                            String errorMessage = "Invalid method name: '" + message.name + "'";
                                                            ApplicationException error = new ApplicationException(1, errorMessage);
                                                            String name = message.name;
                                                            int errorSeqId = message.seqId;
                                                            output.writeMessageBegin(new TMessage((byte) 3, errorSeqId, name));
                                                            error.write(output);
                                                            output.writeMessageEnd();
                                                            break messageEnded;
                                                        }
                                                        LostServiceListing lost = new LostServiceListing();
                                                        lost.read(input);
                                                        input.readMessageEnd();
                                                        ServiceResult result = new ServiceResult(5);
                                                        ((ServiceInterface) this.delegate).remoteServicesLost(lost.device, lost.services, lost.name);
                                                        output.writeMessageBegin(new TMessage((byte) 2, seqId, "remoteServicesLost"));
                                                        result.write(output);
                                                    }
                                                }
                                            }
                                        }
                                        output.writeMessageEnd();
                                    }
                                    transport = (Transport) output.transport;
                                    break flushOutput;
                                }
                                // getFullDeviceInfo has no arguments; its struct is consumed
                                // through ServiceResult(2) and a non-null Device goes in the
                                // success field.
                                new ServiceResult(2).read(input);
                                input.readMessageEnd();
                                Device device = ((ServiceInterface) this.delegate).getFullDeviceInfo();
                                output.writeMessageBegin(new TMessage((byte) 2, seqId, "getFullDeviceInfo"));
                                output.writeStructBegin();
                                if (device != null) {
                                    output.writeFieldBegin(ResultFields.FULL_DEVICE_INFO_SUCCESS);
                                    device.write(output);
                                    output.writeFieldEnd();
                                }
                                output.writeFieldStop();
                                output.writeStructEnd();
                            }
                            output.writeMessageEnd();
                            transport = (Transport) output.transport;
                        }
                        // One flush serves every reply that completed, after its message end has
                        // been written.
                        transport.flush();
                        handled = true;
                    } catch (ProtocolViolationException protocolError) {
                        // Only a ProtocolViolationException becomes a reply: the input message is
                        // closed, a type 3 reply with code 7 carries its text, and false reports
                        // the failure. Other exceptions propagate with no reply written.
                        input.readMessageEnd();
                        String errorMessage = protocolError.getMessage();
                        ApplicationException error = new ApplicationException(7, errorMessage);
                        String name = message.name;
                        output.writeMessageBegin(new TMessage((byte) 3, seqId, name));
                        error.write(output);
                        output.writeMessageEnd();
                        ((Transport) output.transport).flush();
                        handled = false;
                    }
                    return handled;
                }
            default:
                {
                    // Non-14 instances serve only onStatusChanged, which sends no reply on
                    // success; the arguments' id, status and position go to the status listener
                    // adapter.
                    TMessage message = input.readMessageBegin();
                    int seqId = message.seqId;
                    boolean handled;
                    try {
                        if (message.name.equals("onStatusChanged")) {
                            StatusChangedArgs args = new StatusChangedArgs();
                            args.read(input);
                            input.readMessageEnd();
                            StatusListenerAdapter listener = (StatusListenerAdapter) this.delegate;
                            String id = args.id;
                            Status status = args.status;
                            long position = args.position;
                            // getClass only forces a NullPointerException for a null delegate; the
                            // notification itself is a static call.
                            listener.getClass();
                            StatusListenerAdapter.notifyStatusChange(id, status, position);
                            handled = true;
                        } else {
                            // Unknown names get the same type 3, code 1 reply as the service
                            // dispatcher, flushed here, and the message still counts as handled.
                            ProtocolUtil.skip(input, (byte) 12);
                            input.readMessageEnd();
                            String errorMessage = "Invalid method name: '" + message.name + "'";
                            handled = true;
                            ApplicationException error = new ApplicationException(1, errorMessage);
                            String name = message.name;
                            int errorSeqId = message.seqId;
                            output.writeMessageBegin(new TMessage((byte) 3, errorSeqId, name));
                            error.write(output);
                            output.writeMessageEnd();
                            ((Transport) output.transport).flush();
                        }
                    } catch (ProtocolViolationException protocolError) {
                        // Same handling as for type 14: close the input message, reply with code 7
                        // and the exception's text, then report false.
                        input.readMessageEnd();
                        String errorMessage = protocolError.getMessage();
                        ApplicationException error = new ApplicationException(7, errorMessage);
                        String name = message.name;
                        output.writeMessageBegin(new TMessage((byte) 3, seqId, name));
                        error.write(output);
                        output.writeMessageEnd();
                        ((Transport) output.transport).flush();
                        handled = false;
                    }
                    return handled;
                }
        }
    }

    /**
     * ByteBuffer.wrap shares the array instead of copying it, so later changes to the bytes show
     * through the buffer.
     */
    @Override
    public final Object convert(byte[] byArray) {
        return ByteBuffer.wrap(byArray);
    }

    /**
     * Reads n bytes into buffer from offset 0 unless the stream ends first, and returns the count
     * actually read.
     */
    @Override
    public final int read(int n, byte[] buffer) throws IOException {
        int total = 0;
        int count = 0;
        // read may return fewer bytes than asked, so the loop keeps asking for the remainder at
        // the next offset.
        for (; total < n; total += count) {
            count = ((InputStream) delegate).read(buffer, total, n - total);
            if (count == -1) {
                break;
            }
        }
        // Only a stream already at its end throws; a partial read returns its count. Example: n =
        // 8 with 5 bytes left returns 5, and n = 0 returns 0 without reading.
        if (total == 0 && count == -1) {
            throw new EndOfStreamException();
        }
        return total;
    }

    /**
     * Stores tag and delegate as given; nothing checks that they fit each other.
     */
    public MultiHandler(Object object, int n) {
        type = n;
        delegate = object;
    }

    /**
     * Tag 17 matches none of the values the type switches test, so perform, createLoader and
     * process take their default branches on such an instance.
     */
    public MultiHandler(WorkerPool object) {
        this(object, 17);
    }

    /**
     * Chooses the delegate from type: 6 gets an insets builder for the running API level and 9 an
     * AudioAttributesCompat.Builder. 13 gets a HashMap, 27 no delegate, and any other value a HashSet.
     */
    public MultiHandler(int n) {
        type = n;
        if (n != 6) {
            if (n != 9) {
                if (n != 13) {
                    if (n != 27) {
                        delegate = new HashSet<>();
                        return;
                    }
                    delegate = null;
                    return;
                }
                delegate = new HashMap<>();
                return;
            }
            int attributesFlag = AudioAttributesCompat.CONTENT_TYPE_UNKNOWN;
            delegate = new AudioAttributesCompat.Builder();
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        // SDK 30 and above get the API 30 builder, 29 the API 29 one, anything lower the base
        // builder; SDK 28, for example, gets the base.
        delegate = sdk >= 30 ? new InsetsBuilderApi30() : (sdk >= 29 ? new InsetsBuilderApi29() : new InsetsBuilderBase());
    }

    // Lets checked exceptions pass through a method that does not declare them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check runs and the original throwable
        // propagates as it is, checked or not.
        throw (T) thrown;
    }
}
