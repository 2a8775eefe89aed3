// Stand-in for a holder of static helpers (not a Glide class) that the app and several library
// copies call: b = core-ktx bundleOf, D = Play Billing's log event for a result.
package com.bumptech.glide;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import app.billing.BillingResponse;

import com.google.android.gms.internal.play_billing.zzfb;

import kotlin.Pair;

public final class d_2 {
    private d_2() {
    }

    // The log event for a billing result (eventCode: what happened, operation: which call).
    public static zzfb D(int eventCode, int operation, BillingResponse result) {
        return new zzfb(eventCode, operation, result.responseCode);
    }

    /**
     * Byte, Char, Short and array values fall through to putSerializable here, whereas core-ktx
     * bundleOf stores them with the typed putters such as putByte and putIntArray; an IBinder,
     * Size or SizeF throws here but bundleOf stores it.
     */
    public static Bundle b(Pair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + "\"");
            }
        }
        return bundle;
    }
}
