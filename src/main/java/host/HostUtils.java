/*
 * Turns an address string into a Route. An IPv4 literal fills the ipv4 slot and an IPv6 literal
 * fills the ipv6 slot. Anything else, including null or a host name, returns null.
 */
package host;

import android.text.TextUtils;

import org.apache.http.conn.util.InetAddressUtils;

import app.devicedb.Route;

public abstract class HostUtils {
    public HostUtils() {
        super();
    }

    public static Route parseHost(String host) {
        Route route = null;
        String ipv6;
        if(host != null) {
            if(InetAddressUtils.isIPv4Address(host)) {
                ipv6 = null;
            }
            else if(InetAddressUtils.isIPv6Address(host)) {
                ipv6 = host;
                host = null;
            }
            else {
                host = null;
                ipv6 = null;
            }
        }
        else {
            host = null;
            ipv6 = null;
        }

        // TextUtils.isEmpty(null) is true, so the third test never holds. A Route is built only
        // when one of the two literals was kept.
        if(!TextUtils.isEmpty(host) || !TextUtils.isEmpty(ipv6) || !TextUtils.isEmpty(null)) {
            route = new Route();
            route.init();
            route.setIpv4(host);
            route.setIpv6(ipv6);
        }

        return route;
    }
}
