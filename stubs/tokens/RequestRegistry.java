// Stand-in for Firebase Messaging's RequestDeduplicator: the pending requests by key.
package tokens;

import java.util.HashMap;
import java.util.Map;

public class RequestRegistry {
    public final Map pending = new HashMap();
}
