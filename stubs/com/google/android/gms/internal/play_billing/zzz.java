// Stand-in for Play Billing's internal list helper (R8 name zzz): zza gives the first element, or the
// default when the list is empty.
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class zzz {
    public static Object zza(List list, Object defaultValue) {
        return list.isEmpty() ? defaultValue : list.get(0);
    }
}
