/*
 * Adapts the Mobile Ads full-screen content events to a Kotlin no-argument function, so code
 * waiting on an ad can resume once the ad is gone. Only dismissal and failure to show are
 * overridden; every other event keeps the library's own handling.
 */
package app.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both kinds behave the same. Closing the ad, or a failure to show it, runs the stored callback
 * so the caller's flow continues.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final int kind;
    /**
     * Not cleared after it runs, so each dismissal or failed show calls it again.
     */
    public final Function0 callback;

    public FullScreenAdCallback(Function0 function0, int kind) {
        this.kind = kind;
        this.callback = function0;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0: {
                Function0 function0 = callback;
                function0.invoke();
                return;
            }
            default: {
                Function0 function02 = callback;
                function02.invoke();
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0: {
                // A null error throws here before the callback runs, and in that case the waiting
                // flow does not continue.
                Intrinsics.checkNotNullParameter(adError, "p0");
                callback.invoke();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(adError, "p0");
                callback.invoke();
                return;
            }
        }
    }
}
