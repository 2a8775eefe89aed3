/*
 * Configuration for one server: the list passed in is kept as given, alongside a default name and
 * a thread count.
 */
package app.server.worker;

import java.util.ArrayList;
import java.util.List;

import settings.ConfigBase;

public final class ServiceConfig extends ConfigBase {
    public final List services;

    public String serviceName = "Unnamed";

    public int threadCount = 20;

    public ServiceConfig(ArrayList entries) {
        this.services = entries;
    }

}
