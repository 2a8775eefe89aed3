/*
 * Records the outcome of merging one discovery update for a device: whether the device changed,
 * which routes changed, and which services were found, lost or changed. The service maps and route
 * list stay null until something is recorded, and toString prints a null one as empty. toString
 * builds a one-line summary for logs.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.devicedb.DeviceServices;
import app.devicedb.ServiceDescription;

public final class MergeResult {
    public DeviceServices device;
    public boolean deviceChanged;
    public Map changedServices = null;
    public Map foundServices = null;
    public ArrayList routesChanged = null;
    public Map lostServices = null;

    /**
     * Creates the list on first use, so a null routesChanged means no route change was recorded.
     * Duplicate entries are kept.
     */
    public static void addRouteChange(MergeResult mergeResult, String str) {
        if (mergeResult.routesChanged == null) {
            mergeResult.routesChanged = new ArrayList();
        }
        mergeResult.routesChanged.add(str);
    }

    @Override
    public final String toString() {
        String str = "]";
        StringBuffer stringBuffer = new StringBuffer("MergeResult uuid=");
        stringBuffer.append(this.device.device.uuid);
        stringBuffer.append(" acct=").append(this.device.device.accountHint);
        stringBuffer.append(" deviceChanged=").append(this.deviceChanged);
        stringBuffer.append(" routesChanged=");
        List list = this.routesChanged;
        if (list == null) {
            list = Collections.emptyList();
        }
        stringBuffer.append(list);
        stringBuffer.append(" svcFound=");
        Map map = this.foundServices;
        if (map == null) {
            map = Collections.emptyMap();
        }
        stringBuffer.append(map.keySet());
        stringBuffer.append(" svcLost=");
        map = this.lostServices;
        if (map == null) {
            map = Collections.emptyMap();
        }
        stringBuffer.append(map.keySet());
        stringBuffer.append(" svcs=[");
        Map map2 = this.foundServices;
        if (map2 == null) {
            map2 = Collections.emptyMap();
        }
        // When the number of found services equals the device's service count, the names are
        // replaced by <same_as_found>. Only the counts are compared, not the names.
        if (map2.size() == this.device.services.size()) {
            str = "<same_as_found>]";
        } else {
            // Here device.services is read as a List of ServiceDescription, and each name is
            // followed by a space.
            for (ServiceDescription serviceDescription : (List<ServiceDescription>) this.device.services) {
                stringBuffer.append(serviceDescription.name);
                stringBuffer.append(" ");
            }
        }
        stringBuffer.append(str).append(" svcChanged=");
        map2 = this.changedServices;
        if (map2 == null) {
            map2 = Collections.emptyMap();
        }
        stringBuffer.append(map2.keySet());
        return stringBuffer.toString();
    }
}
