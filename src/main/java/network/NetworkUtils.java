/*
 * One static lookup. When the property is set it wins and no system service is touched; otherwise
 * the Wi-Fi connection info gives the address as a packed int.
 */
package network;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * The phone's address on the local network, which the cast device uses to reach WebService: the
 * Wi-Fi address, unless the system property smartcast.phone_address names another (runs and tests
 * set it to 127.0.0.1, and WebService then listens on that address only).
 */
public final class NetworkUtils {
    /** System property that overrides the Wi-Fi address. */
    public static final String PHONE_ADDRESS_PROPERTY = "smartcast.phone_address";

    private NetworkUtils() {
    }

    public static String getIpAddress(Context context) {
        String address = System.getProperty(PHONE_ADDRESS_PROPERTY);
        if (address != null) {
            return address;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The address comes as an int with its first byte lowest.
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
