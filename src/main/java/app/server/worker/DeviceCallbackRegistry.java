/*
 * Maps callback interface classes to sets of DeviceCallback wrappers. A class is supported only if
 * it was given at construction, and addCallback ignores any other type. getCallbacks returns a
 * copy of the set registered under ServiceEventListener, and removeCallbacks prunes entries by
 * service id. The adding, reading and removing methods synchronize on the registry.
 */
package app.server.worker;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.devicedb.DeviceCallback;
import app.devicedb.DiscoveryUtils;
import app.devicedb.ServiceDescription;
import app.devicedb.ServiceEventListener;
import logging.Logger2;
import android.text.TextUtils;

public final class DeviceCallbackRegistry {
    public final HashMap callbacks;

    /**
     * Construct a registry without any callback
     */
    public DeviceCallbackRegistry() {
        this.callbacks = new HashMap();
    }

    /**
     * Construct a registry with a batch of callback classes.
     */
    public DeviceCallbackRegistry(Class[] firstClasses) {
        this.callbacks = new HashMap();
        // A null array throws NullPointerException here. An empty array yields a registry that
        // supports no type, and every class given maps to null until its first callback is added.
        if (firstClasses.length != 0) {
            int length = firstClasses.length;

            for (int i = 0; i < length; ++i) {
                Class firstEntry = firstClasses[i];
                this.callbacks.put(firstEntry, null);
            }
        }

    }

    /**
     * Add new {@link DeviceCallback} based on {@code type}.
     */
    public final synchronized void addCallback(Class type, DeviceCallback listener) {
        Logger2.info("DeviceCallbackRegistry", "Adding callback, type=" + type.getName() +
                ", callback=" + DiscoveryUtils.describeCallback(listener), null);
        if (!this.isSupported(type, listener)) {
            Logger2.debug("DeviceCallbackRegistry", "Invalid input parameters, skip addDeviceCallback", null);
        } else {
            // The value stays null until the first callback of a type, so the set is created
            // lazily here.
            Set callbacks = (Set) this.callbacks.get(type);
            if (callbacks == null) {
                callbacks = new HashSet();
                this.callbacks.put(type, callbacks);
            }

            // Each call wraps listener in a new DeviceCallback; whether the HashSet keeps a repeat
            // depends on DeviceCallback's equality.
            callbacks.add(new DeviceCallback(listener));
        }
    }

    /**
     * Returns all the registered {@link DeviceCallback} instances.
     * @return Instances of {@link DeviceCallback}
     */
    public final Set getCallbacks() {
        synchronized (this) {
            if (callbacks.containsKey(ServiceEventListener.class)) {
                Set result = (Set) this.callbacks.get(ServiceEventListener.class);
                if (result != null && !result.isEmpty()) {
                    Logger2.debug("DeviceCallbackRegistry", "Interface=" + ServiceEventListener.class.getName() + " has callbacks="
                            + result.size(), null);
                    // A copy is returned so callers can iterate while other threads add or remove
                    // callbacks.
                    return new HashSet(result);
                } else {
                    return Collections.emptySet();
                }
            } else {
                return Collections.emptySet();
            }
        }
    }

    /**
     * Check whether {@code type} is a supported callback interface.
     * @param type Callback interface
     * @param callback Callback that is only used for logging.
     * @return {@code true} if {@code type} is supported, otherwise {@code false}
     */
    public final boolean isSupported(Class type, DeviceCallback callback) {
        // containsKey is used instead of get because supported types map to null before any
        // callback is added.
        if (!this.callbacks.containsKey(type)) {
            Logger2.debug("DeviceCallbackRegistry", "Input callback interface is not supported, callbackInterface=" + type +
                    ", deviceCallback=" + DiscoveryUtils.describeCallback(callback), null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Removes the callbacks without a description, with an empty service id, or whose service id
     * contains {@code serviceId}.
     */
    public final synchronized void removeCallbacks(String serviceId) {
        // Iterating the outer entries is fine because only the inner sets change, and only through
        // their own iterator.
        for (Map.Entry e : (Set<Map.Entry>) this.callbacks.entrySet()) {
            Class callbackInterface = (Class) e.getKey();
            Set callbackAgents = (Set) e.getValue();
            if (callbackAgents == null) {
                continue;
            }
            Iterator iterator = callbackAgents.iterator();

            while (iterator.hasNext()) {
                DeviceCallback next = (DeviceCallback) iterator.next();
                ServiceDescription description = next.description;
                if (description != null) {
                    String sid = description.name;
                    // A callback is kept only when its name is non-empty and either serviceId is
                    // empty or the name does not contain it. For example, name "a.b" with
                    // serviceId "b" is removed. An empty serviceId keeps every named callback,
                    // while a null description or an empty name is always removed.
                    if (!TextUtils.isEmpty(sid)
                            && (TextUtils.isEmpty(serviceId) || !sid.contains(serviceId))) {
                        continue;
                    }
                }
                Logger2.info("DeviceCallbackRegistry", "Removing device callback, callbackInterface=" +
                        ((callbackInterface == null) ? "null" : callbackInterface.getName()) +
                        ", deviceCallback=" + DiscoveryUtils.describeCallback(next), null);
                // Iterator.remove deletes during iteration without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
}
