/*
 * Holds every known device's DeviceServicesRecord in memory, keyed by uuid, starting with a record
 * for the local device. It schedules a recurring purge task on the shared executor. Queries lock
 * the store and then, where they touch services, the individual record, and they apply each
 * record's enabled state before exposing devices or services. Static helpers filter service lists
 * against the local device, compute a short hash of a sorted service list, and store that hash
 * with the serialized list in the SQLite table hashservices.
 */
package app.discovery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import app.devicedb.Device;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.concurrent.ExecutorHolder;
import app.concurrent.PeriodicTask;
import codecutil.ServiceSerializer;
import util.HashUtils;

import android.text.TextUtils;

import database.DatabaseHelper;
import logging.Logger2;
import channels.ChannelRegistry;
import registry.DatabaseModule;
import runtime.AppRuntime;
import rpc.ProtocolException;
import sorting.SizeComparator;
import tasks.PurgeRecordsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DiscoveryStore {
    /**
     * Shared comparator that computeServicesHash uses to sort a list before hashing it.
     */
    public static final SizeComparator hashCache = new SizeComparator(5);
    /**
     * Uuid to DeviceServicesRecord. Every access goes through this object's monitor.
     */
    public final HashMap stores;

    public DiscoveryStore() {
        // The local uuid is seeded here so that getLocalServices finds a record.
        this.stores = new HashMap(300);
        this.stores.put(DiscoveryUtils.localUuid(), new DeviceServicesRecord(null, DiscoveryUtils.getLocalDevice()));
        PurgeRecordsTask runnableVar = new PurgeRecordsTask(this, 13);
        // Both the initial delay and the period are 43200000 ms, so the first purge runs twelve
        // hours after construction and then every twelve hours.
        ExecutorHolder.executor.scheduleWithFixedDelay(new PeriodicTask(43200000L, 43200000L, runnableVar, "WHISPERLINK_MAIN_THREAD_TASK_TIME_TO_RUN_", "DiscoveryStore_purge"), 43200000L, 43200000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Services whose id is rejected by TextUtils.isEmpty are logged and dropped. A new uuid gets a record
     * seeded with this service and a route-less copy of the device.
     */
    public final synchronized void addService(ServiceDescription serviceDescription, Device device) {
        String uuid = device.uuid;
        if (TextUtils.isEmpty(serviceDescription.name)) {
            Logger2.info("DiscoveryStore", "Empty service id from " + uuid + " is not supported", null);
        } else if (this.stores.containsKey(uuid)) {
            ((DeviceServicesRecord) this.stores.get(uuid)).addService(serviceDescription);
        } else {
            this.stores.put(uuid, new DeviceServicesRecord(serviceDescription, device));
        }
    }

    /**
     * With appliesRestrictions, only an enabled record yields a device, filtered to the routes of
     * enabled services. Without it, the unfiltered device is returned. The local id always maps to
     * the local device, and ids rejected by TextUtils.isEmpty give null.
     */
    public final synchronized Device getDevice(String uuid, boolean appliesRestrictions) {
        // The local uuid returns the local device directly, whatever the restrictions and whatever
        // the stored record holds.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        if (uuid.equals(DiscoveryUtils.localUuid())) {
            return DiscoveryUtils.getLocalDevice();
        }
        DeviceServicesRecord record = getRecord(uuid);
        if (record == null) {
            return null;
        }
        // The condition reduces to "no restrictions, or the record is enabled". getFilteredDevice
        // checks enabled again under the record lock.
        if (appliesRestrictions && record.isEnabled() || !appliesRestrictions) {
            return record.getFilteredDevice(appliesRestrictions);
        }
        return null;
    }

    /**
     * Meant for store entries. It always applies restrictions, so a disabled remote record gives
     * null and the local entry gives the live local device.
     */
    public final synchronized Device getDeviceFromEntry(Map.Entry entry) {
        Device device;
        if (entry == null) {
            device = null;
        } else {
            String key = (String) entry.getKey();
            DeviceServicesRecord deviceServicesRecord = (DeviceServicesRecord) entry.getValue();
            if (TextUtils.isEmpty(key) || deviceServicesRecord == null) {
                device = null;
            } else if (DiscoveryUtils.localUuid().equals(key)) {
                device = DiscoveryUtils.getLocalDevice();
            } else if (deviceServicesRecord.isEnabled()) {
                return deviceServicesRecord.getFilteredDevice(true);
            } else {
                device = null;
            }
        }
        return device;
    }

    public final synchronized DeviceServicesRecord getRecord(String uuid) {
        return (DeviceServicesRecord) this.stores.get(uuid);
    }

    /**
     * A disabled record hides all of its services. The record lock is taken because the services
     * map is mutated under that lock.
     */
    public final synchronized ServiceDescription getService(String uuid, String serviceId) {
        ServiceDescription service = null;
        DeviceServicesRecord record = getRecord(uuid);
        if (record != null) {
            if (record.isEnabled()) {
                synchronized (record) {
                    service = (ServiceDescription) record.services.get(serviceId);
                }
            }
        }
        return service;
    }

    /**
     * Returns the local record's services through getFilteredServices, so the trust and
     * security-mode filtering applies to them too.
     */
    public final synchronized ArrayList getLocalServices() {
        return getRecord(DiscoveryUtils.localUuid()).getFilteredServices();
    }

    /**
     * Returns every service of the record whether or not it is enabled, and an empty list for an
     * unknown uuid.
     */
    public final synchronized List getServicesOf(String uuid) {
        List allServices;
        DeviceServicesRecord record = getRecord(uuid);
        if (record != null) {
            allServices = record.getAllServices();
        } else {
            allServices = Collections.emptyList();
        }
        return allServices;
    }

    /**
     * Returns true only when the record exists and held a service under that id.
     */
    public final synchronized boolean removeService(String uuid, String serviceId) {
        boolean removed = false;
        DeviceServicesRecord record = getRecord(uuid);
        if (record == null) {
            return false;
        }
        synchronized (record) {
            if (record.services.containsKey(serviceId)) {
                record.services.remove(serviceId);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * A null list yields null rather than an empty list. Match flags are computed once from the
     * pair of the given device and the local device, then tested against each service.
     */
    public static ArrayList filterServicesFor(Device device, List list) {
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int matchFlags = DiscoveryUtils.getMatchFlags(device, DiscoveryUtils.getLocalDevice());
        for (ServiceDescription serviceDescription : (List<ServiceDescription>) list) {
            if (DiscoveryUtils.matchesService(serviceDescription, matchFlags)) {
                arrayList.add(serviceDescription);
            }
        }
        return arrayList;
    }

    /**
     * Stores a hash of the list together with the serialized list. Null or empty lists are never
     * stored. Success and an ignored duplicate hash both return silently, and every other path
     * ends with an error log.
     */
    public static void saveServicesHash(String uuid, List list) {
        if (list == null || list.isEmpty()) {
            Logger2.info("DiscoveryStore", "services is in valid, don't save to database", null);
            return;
        }
        String computeServicesHash = computeServicesHash(list);
        String message;
        if (TextUtils.isEmpty(computeServicesHash)) {
            message = "services are not empty, but snapshot hash is empty";
        } else {
            Logger2.log("DiscoveryStore", String.format("Adding hash %s for services from device %s", new Object[]{computeServicesHash, uuid}), null);
            // With no runtime or no database helper, rowId stays -1 and the final error is logged.
            ChannelRegistry instance = AppRuntime.getInstance();
            // -1 marks a failed insert, -2 an ignored insertion conflict
            long rowId = -1L;
            if (instance != null) {
                DatabaseHelper databaseHelper = ((DatabaseModule) instance.get(DatabaseModule.class)).holder.helper;
                if (databaseHelper != null) {
                    try {
                        byte[] serialized = ServiceSerializer.serialize(list);
                        SQLiteDatabase db = databaseHelper.db;
                        if (db != null && !TextUtils.isEmpty(computeServicesHash) && serialized != null) {
                            ContentValues values = new ContentValues();
                            values.put("hash", computeServicesHash);
                            values.put("services", serialized);
                            try {
                                // With CONFLICT_FAIL, a duplicate hash raises
                                // SQLiteConstraintException instead of replacing the stored row.
                                rowId = db.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
                            } catch (SQLiteFullException e) {
                                Logger2.error("AndroidHashServicesProvider", "Database is full, drop all the tables and recreate again", null);
                                // A full database is recovered by dropping the table, recreating
                                // the schema through onCreate and retrying the insert once. Any
                                // exception from the retry is not caught by the sibling handlers.
                                db.execSQL("DROP TABLE IF EXISTS hashservices");
                                databaseHelper.onCreate(db);
                                rowId = db.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
                            } catch (SQLiteConstraintException e) {
                                Logger2.warn("AndroidHashServicesProvider", "Insertion conflict hit, ignore. hash=" + computeServicesHash, null);
                                rowId = -2L;
                            } catch (Exception e) {
                                Logger2.error("AndroidHashServicesProvider", "Unknown SQLite database exception", e);
                            }
                        } else {
                            Logger2.error("AndroidHashServicesProvider", "Fail to add one entry, invalid arguments", null);
                        }
                    } catch (ProtocolException e) {
                        Logger2.error("AndroidHashServicesProvider", "Failed to serialize services", e);
                    }
                } else {
                    Logger2.log("DiscoveryStore", "hash service provider doesn't exist", null);
                }
            }
            if (rowId != -1L) {
                return;
            }
            message = "Fail to save hash services pair into database";
        }
        Logger2.error("DiscoveryStore", message, null);
    }

    /**
     * Sorts the caller's list in place, hashes its toString form and keeps at most the first ten
     * characters. A null or empty list gives the hash of an empty string without truncation.
     */
    public static String computeServicesHash(List list) {
        String hash;
        if (list == null || list.isEmpty()) {
            hash = HashUtils.hash("");
        } else {
            Collections.sort(list, hashCache);
            hash = HashUtils.hash(list.toString());
            int length = hash.length();
            if (length > 10) {
                length = 10;
            }
            hash = hash.substring(0, length);
        }
        return hash;
    }
}
