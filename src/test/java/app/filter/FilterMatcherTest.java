/*
 * Checks how FilterMatcher reads the Channels and Proximity entries of a filter map. filter puts
 * Proximity with a null value when asked, so the key's presence is what counts. The asserts show
 * LOCAL_NETWORK handled like inet: it is left out of the active transports along with cloud, it
 * does not make a filter proximate, and a filter on it equals one on inet.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterMatcherTest {
    private static FilterMatcher filter(String channels, boolean proximity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Channels", channels);
        if (proximity) {
            params.put("Proximity", null);
        }
        return new FilterMatcher(params);
    }

    @Test
    public void localNetworkCountsAsInetAndOnlyOtherChannelsMakeProximity() {
        assertEquals(Arrays.asList("ble"), filter("ble,LOCAL_NETWORK,cloud", false).getActiveTransports());
        assertTrue(filter("ble,LOCAL_NETWORK", false).isProximity());
        assertFalse(filter("LOCAL_NETWORK,cloud", false).isProximity());
        // With Proximity present, inet alone counts as proximity.
        assertTrue(filter("inet", true).isProximity());
        assertEquals(filter("LOCAL_NETWORK", false), filter("inet", false));
    }
}
