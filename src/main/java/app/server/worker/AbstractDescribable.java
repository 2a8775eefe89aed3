package app.server.worker;

import app.devicedb.DeviceCallback;
import app.devicedb.ServiceDescription;

/**
 * A skeleton implementation for any object that holds a {@link DeviceCallback} and reports a default
 * {@link ServiceDescription}.
 */
public abstract class AbstractDescribable extends DefaultCallbacks {
    public DeviceCallback callbackInfo;

    /** Always returns a new, non-null {@link ServiceDescription}. */
    @Override
    public final ServiceDescription getDescription() {
        // Every call builds a new description with access level, flags and security all zero, so
        // callers may modify the result.
        ServiceDescription info = new ServiceDescription();
        info.accessFlags = 0;
        info.flags = 0;
        info.securityLevel = 0;

        return info;
    }
}
