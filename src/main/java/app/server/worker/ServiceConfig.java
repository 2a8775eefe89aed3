package app.server.worker;

import java.util.ArrayList;
import java.util.List;

import settings.ConfigBase;

public final class ServiceConfig extends ConfigBase {
    public final List entries;

    public String name = "Unnamed";

    public int limit = 20;

    public ServiceConfig(ArrayList entries) {
        // The list is kept as given, so later changes made by the caller show up here.
        this.entries = entries;
    }

}
