package app.server.worker;

import java.util.HashMap;

import app.devicedb.ServiceDescription;

/**
 * A skeleton implementation for an object that has an associated {@link ServiceDescription}.
 */
public abstract class DescriptionHolder extends DefaultCallbacks {
    public ServiceDescription description = null;

    /**
     * Builds a map keyed by the supported classes; the map is not kept.
     */
    public DescriptionHolder() {
        // getSupportedClasses is called from the constructor, so an override runs before the
        // subclass's own fields are initialised.
        Class[] supportedClasses = this.getSupportedClasses();
        HashMap callbacks = new HashMap();

        if (supportedClasses != null && supportedClasses.length != 0) {
            int length = supportedClasses.length;

            for (int i = 0; i < length; ++i) {
                Class aClass = supportedClasses[i];
                callbacks.put(aClass, null);
            }
        }

    }

    public Class[] getSupportedClasses() {
        return null;
    }

    @Override
    public final ServiceDescription getDescription() {
        // Returns null until description is assigned.
        return description;
    }
}
