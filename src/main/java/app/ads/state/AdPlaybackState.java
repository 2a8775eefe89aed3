/*
 * Holds an array of ad groups and a count taken from its length, and builds equality, hashing and
 * a text form from them. The static block sets NONE to 0, then copies, fills and checks
 * zero-length arrays, so it touches no other state. Both fields are final, but the array is the
 * caller's own.
 */
package app.ads.state;

import android.net.Uri;

import java.util.Arrays;

import media.ads.AdGroup;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class AdPlaybackState {
    public static final int NONE;
    public final int adGroupCount;
    public final AdGroup[] adGroups;

    static {
        NONE = 0;
        int[] states = new int[0];
        Uri[] uris = new Uri[0];
        long[] durationsUs = new long[0];
        int stateCount = Math.max(0, 0);
        int[] copyOf = Arrays.copyOf(states, stateCount);
        Arrays.fill(copyOf, 0, stateCount, 0);
        int durationCount = Math.max(0, 0);
        Arrays.fill(Arrays.copyOf(durationsUs, durationCount), 0, durationCount, -9223372036854775807L);
        Uri[] copiedUris = Arrays.copyOf(uris, 0);
        // Both copies have length 0, so this check always passes and loading the class does not
        // throw here.
        Assertions.checkArgument(copyOf.length == copiedUris.length);
    }

    /**
     * Keeps the given array itself, not a copy, so later writes to it show through adGroups; a
     * null array throws NullPointerException on length.
     */
    public AdPlaybackState(AdGroup[] adGroups) {
        int length = adGroups.length;
        this.adGroupCount = 0 + length;
        this.adGroups = adGroups;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || AdPlaybackState.class != obj.getClass()) {
            return false;
        }
        AdPlaybackState adPlaybackState = (AdPlaybackState) obj;
        // Util.areEqual(null, null) is true, so the result rests on the count and an element-wise
        // equals over both group arrays.
        if (!Util.areEqual(null, null) || this.adGroupCount != adPlaybackState.adGroupCount || !Arrays.equals(this.adGroups, adPlaybackState.adGroups)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the same two inputs as equals, so equal states hash alike; the other terms
        // are constants.
        return Arrays.hashCode(this.adGroups) + (((((((((((this.adGroupCount * 31) + 0) * 31) + ((int) 0)) * 31) + ((int) -9223372036854775807L)) * 31) + 0) * 31) + 0));
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("AdPlaybackState(adsId=");
        sb2.append((Object) null);
        sb2.append(", adResumePositionUs=");
        sb2.append(0);
        sb2.append(", adGroups=[");
        // With no groups the text ends in adGroups=[]).
        if (this.adGroups.length <= 0) {
            sb2.append("])");
            return sb2.toString();
        }
        sb2.append("adGroup(timeUs=");
        AdGroup adGroup = this.adGroups[0];
        // Throws NullPointerException if the first group is null.
        adGroup.getClass();
        sb2.append(0L);
        sb2.append(", ads=[");
        adGroup.getClass();
        // Groups here hold no ads and start at 0, so each prints as adGroup(timeUs=0, ads=[]).
        sb2.append("])");
        // Two groups give adGroups=[adGroup(timeUs=0, ads=[]), adGroup(timeUs=0, ads=[])].
        for (int i = 1; i < this.adGroups.length; i++) {
            sb2.append(", adGroup(timeUs=0, ads=[])");
        }
        sb2.append("])");
        return sb2.toString();
    }
}
