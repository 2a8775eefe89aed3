/*
 * Keeps listeners in a set whose single operations each lock the set; code that iterates it must
 * lock the set itself.
 */
package observers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The servers of the platform, told of changes that concern every hosted service.
 */
public final class ServiceObservers {
    public final Set listeners = Collections.synchronizedSet(new HashSet());
}
