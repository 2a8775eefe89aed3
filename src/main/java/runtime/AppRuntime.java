package runtime;

import android.content.Context;

import java.util.LinkedHashMap;

import app.discovery.RegistrarService;
import channels.ChannelRegistry;
import registry.DatabaseModule;

/**
 * The discovery platform of this process: the app's context, the explorers by id, the registrar
 * service once it is made, and the channels and components of the ChannelRegistry it extends.
 * Making one makes it the registry that ChannelRegistry.getInstance() returns.
 */
public class AppRuntime extends ChannelRegistry {
    public final Context context;
    /**
     * Explorer id to explorer (app.discovery.Discoverable), in the order they were added.
     */
    public final LinkedHashMap explorers = new LinkedHashMap();
    public RegistrarService registrar;

    public AppRuntime(Context context) {
        this.context = context;
        this.providers.put(DatabaseModule.class, new DatabaseModule(context));
        synchronized (ChannelRegistry.class) {
            ChannelRegistry.instance = this;
        }
    }

    /**
     * The runtime, or null while the registry is not one.
     */
    public static AppRuntime getInstance() {
        synchronized (ChannelRegistry.class) {
            ChannelRegistry registry = ChannelRegistry.instance;
            return registry instanceof AppRuntime ? (AppRuntime) registry : null;
        }
    }

    public static AppRuntime instance() {
        return getInstance();
    }

    public static AppRuntime getRuntime() {
        return getInstance();
    }

    public final RegistrarService getRegistrar() {
        return this.registrar;
    }

    public final RegistrarService getRegistrarService() {
        return this.registrar;
    }

    public final String getPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public final String getLocalId() {
        return getPackageName();
    }
}
