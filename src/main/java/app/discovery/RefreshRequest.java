/*
 * Holds a pending refresh for one filter and callback. activeExplorerIds starts as a copy of the
 * given ids, and onSearchComplete empties it before sending REFRESH_COMPLETE.
 */
package app.discovery;

import app.devicedb.DeviceCallback;
import app.filter.FilterMatcher;

import java.util.ArrayList;
import java.util.List;

public final class RefreshRequest
{
    public final FilterMatcher filter;
    public final DeviceCallback callback;
    public final ArrayList activeExplorerIds = new ArrayList();

    public RefreshRequest(FilterMatcher filter, DeviceCallback callback, List activeExplorerIds)
    {
        this.filter = filter;
        this.callback = callback;
        this.activeExplorerIds.addAll(activeExplorerIds);
    }
}
