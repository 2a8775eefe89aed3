/*
 * Carries a target service description, a list of entries, a boolean flag and a label in final
 * fields that the constructor sets once.
 */
package app.discovery;

import app.devicedb.ServiceDescription;

import java.util.List;

public final class ServiceRequest {
    public final ServiceDescription target;
    public final List entries;
    public final boolean flag;
    public final String label;

    public ServiceRequest(ServiceDescription serviceDescription, List list, boolean flag, String label) {
        this.target = serviceDescription;
        this.entries = list;
        this.flag = flag;
        this.label = label;
    }
}
