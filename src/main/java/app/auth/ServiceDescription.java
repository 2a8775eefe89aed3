/*
 * Holds a service's description, copied from a builder, and uses it in two ways: launch starts the
 * owning package, and toConfig turns the descriptive fields into an
 * app.devicedb.ServiceDescription. In that conversion each non-empty flag list is folded into one
 * bitmask, and the matching isSet slot marks the field as present. Empty lists and a null version
 * leave their slots unset. The description key is resolved once in the constructor, not on each
 * conversion.
 */
package app.auth;

import app.discovery.ServiceRecord;

import android.content.Context;
import android.content.Intent;

import builder.ServiceDescriptionBuilder;


import java.util.List;

import app.devicedb.AccessFlag;
import app.devicedb.DiscoveryUtils;
import app.devicedb.SecurityMode;
import app.devicedb.ServiceFlags;
import logging.Logger2;
import core.HasValue;
import core.Flags;

public final class ServiceDescription implements ServiceRecord {
    public final Context context;
    public final String customAction;
    public final String customService;
    public final List securityModes;
    public final String packageName;
    public final List accessFlags;
    public final List serviceFlags;
    public final String serviceDescriptionKey;
    public final String serviceName;
    public final Short versionCode;

    /**
     * Custom action wins when both custom fields are set. A custom service is started and returns
     * early. With neither field set, the package's default launch intent is used; a package without
     * one is not launched.
     */
    public final void launch() {
        String customService = this.customService;
        Context context = this.context;
        String packageName = this.packageName;
        String customAction = this.customAction;
        Intent launchIntentForPackage;
        if (customAction == null && customService == null) {
            Logger2.info("ServiceDescription", "Launching " + packageName + " with default launch intent", null);
            launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage == null) {
                return;
            }
        } else if (customAction == null) {
            Logger2.info("ServiceDescription", "Launching " + packageName + " with custom service launch " + customService, null);
            launchIntentForPackage = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets an activity start from a non-activity context.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntentForPackage.setClassName(packageName, customService);
            context.startService(launchIntentForPackage);
            return;
        } else {
            Logger2.info("ServiceDescription", "Launching " + packageName + " with custom action launch " + customAction, null);
            launchIntentForPackage = new Intent();
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntentForPackage.setClassName(packageName, customAction);
        }
        context.startActivity(launchIntentForPackage);
    }

    /**
     * The builder's fields are untyped, hence the casts; a field of the wrong type fails here with
     * ClassCastException. The three lists must be non-null, since toConfig sizes them without a
     * null check.
     */
    public ServiceDescription(ServiceDescriptionBuilder builder) {
        this.serviceName = (String) builder.serviceName;
        this.securityModes = (List) builder.securityModes;
        this.serviceFlags = (List) builder.serviceFlags;
        this.accessFlags = (List) builder.accessFlags;
        this.versionCode = (Short) builder.versionCode;
        this.serviceDescriptionKey = DiscoveryUtils.resolveKey((String) builder.serviceDescriptionKey, "ServiceDescription");
        this.customAction = (String) builder.customAction;
        this.customService = (String) builder.customService;
        this.context = (Context) builder.context;
        this.packageName = (String) builder.packageName;
    }

    /**
     * isSet[0] to isSet[3] mark securityLevel, flags, accessFlags and version in that order,
     * recording which optional fields carry a value.
     */
    public final app.devicedb.ServiceDescription toConfig() {
        app.devicedb.ServiceDescription serviceDescription = new app.devicedb.ServiceDescription();
        serviceDescription.name = this.serviceName;
        List securityModes = this.securityModes;
        int size = securityModes.size();
        boolean[] isSet = serviceDescription.isSet;
        if (size != 0) {
            // The lists are raw, so toArray with a typed array throws ArrayStoreException if any
            // element is not a SecurityMode. The same holds for the two lists below.
            serviceDescription.securityLevel = Flags.mask((HasValue[]) securityModes.toArray(new SecurityMode[securityModes.size()]));
            isSet[0] = true;
        }
        List serviceFlags = this.serviceFlags;
        if (serviceFlags.size() != 0) {
            serviceDescription.flags = Flags.mask((HasValue[]) serviceFlags.toArray(new ServiceFlags[serviceFlags.size()]));
            isSet[1] = true;
        }
        List accessFlags = this.accessFlags;
        if (accessFlags.size() != 0) {
            serviceDescription.accessFlags = Flags.mask((HasValue[]) accessFlags.toArray(new AccessFlag[accessFlags.size()]));
            isSet[2] = true;
        }
        Short versionCode = this.versionCode;
        if (versionCode != null) {
            serviceDescription.version = versionCode;
            isSet[3] = true;
        }
        String descriptionKey = this.serviceDescriptionKey;
        // The fields cross over here: the config's serviceName receives the resolved description
        // key, while its name field took this.serviceName above.
        serviceDescription.serviceName = descriptionKey;
        return serviceDescription;
    }
}
