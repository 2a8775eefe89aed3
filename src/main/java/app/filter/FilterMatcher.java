/*
 * Wraps a map of filter parameters and keeps both the raw copy and a normalized copy in which a
 * LOCAL_NETWORK channel item becomes inet. Channel lists are split on commas, and dropping inet
 * and cloud gives the active transports. Those transports, together with a Proximity key, decide
 * proximity. Equality and hashing use only the normalized map.
 */
package app.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import logging.Logger2;

import text.StringBuilderUtil;

public final class FilterMatcher {
    public static final java.util.List EXCLUDED_TRANSPORTS = Arrays.asList("inet", "cloud");
    public final Boolean sameAccount;
    public final Boolean sameHousehold;
    public final HashMap originalParams;
    public final HashMap params;

    public FilterMatcher(HashMap<String, String> map) {
        this.originalParams = new HashMap(map);
        HashMap hashMap = new HashMap(map);
        this.params = hashMap;
        if (hashMap.containsKey("Channels")) {
            String channels = (String) hashMap.get("Channels");
            if (channels != null) {
                // Only the first whole LOCAL_NETWORK item is replaced, and its separators are
                // kept, so "ble,LOCAL_NETWORK" becomes "ble,inet".
                channels = channels.replaceFirst("(^|,)LOCAL_NETWORK(,|$)", "$1inet$2");
            }
            hashMap.put("Channels", channels);
        }
        // Boolean.valueOf is true only for "true" in any case, so a missing key gives false.
        this.sameAccount = Boolean.valueOf((String) map.get("SameAccount"));
        this.sameHousehold = Boolean.valueOf((String) map.get("SameHousehold"));
    }

    /**
     * When TextUtils.isEmpty holds, the immutable empty list is returned; otherwise a mutable copy.
     * String.split drops trailing empty items, so "a,,b," gives [a, , b].
     */
    public static java.util.List splitChannels(String channels) {
        if (TextUtils.isEmpty(channels)) {
            return Collections.emptyList();
        }
        return new ArrayList(Arrays.asList(channels.split(",")));
    }

    public final java.util.List getActiveTransports() {
        Logger2.debug("FilterMatcher", String.format("getActiveTransportsFromChannels gets channels: %s", splitChannels((String) this.params.get("Channels"))), null);
        java.util.List<String> mChannels = splitChannels((String) this.params.get("Channels"));
        // With channels "inet,ble,cloud" the result is [ble], because removeAll drops every
        // occurrence of inet and cloud.
        if (mChannels != null && !mChannels.isEmpty()) {
            mChannels.removeAll(EXCLUDED_TRANSPORTS);
        }
        return mChannels;
    }

    public final String getServiceIdentifier() {
        return (String) this.params.get("ServiceIdentifier");
    }

    public final boolean isProximity() {
        // A Proximity key counts whatever its value; without one, at least one channel other than
        // inet or cloud is needed.
        if (this.params.containsKey("Proximity")) {
            return true;
        }
        java.util.List<String> mChannels = getActiveTransports();
        return !(mChannels == null || mChannels.isEmpty());
    }

    public boolean equals(Object other) {
        if (!(other instanceof FilterMatcher)) {
            return false;
        }
        // Compares the normalized params, so two filters that differ only by LOCAL_NETWORK versus
        // inet are equal.
        return this.params.equals(((FilterMatcher) other).params);
    }

    public int hashCode() {
        return this.params.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Filter[sid=");
        sb.append(getServiceIdentifier());
        sb.append(" account=");
        sb.append(this.sameAccount);
        sb.append(" household=");
        sb.append(this.sameHousehold);
        sb.append(" channels=");
        return StringBuilderUtil.finish(sb, (String) this.params.get("Channels"), "]");
    }
}
