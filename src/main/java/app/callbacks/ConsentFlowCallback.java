/*
 * Drives the splash screen's consent step and the splash task that follows it. One instance, bound
 * to a single splash activity, serves both as the consent-info update listener and as a task
 * success and failure listener. After a successful update it continues at once through a
 * ConsentFormLoadCallback when ads can already be requested, or otherwise hands that callback to
 * the consent SDK calls below. An update failure is logged and the splash proceeds anyway. Task
 * success starts the splash task runner and posts a SplashRunnable three seconds later; task
 * failure goes to the activity's load-failure handler.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzbl;
import com.google.android.gms.internal.consent_sdk.zzbm;
import com.google.android.gms.internal.consent_sdk.zzbn;
import com.google.android.gms.internal.consent_sdk.zzcr;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import splash.SplashTaskRunner;

public final class ConsentFlowCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, OnSuccessListener, OnFailureListener {
    public final SplashScreenActivity activity;

    public ConsentFlowCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError consentFormError) {
        int i = SplashScreenActivity.REQUEST_CODE;
        SplashScreenActivity splashScreenActivity = this.activity;
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");

        Intrinsics.checkNotNull(consentFormError);
        // The message is code then text: error code 2 with message "timeout" is logged as "2:
        // timeout".
        String format = String.format("%s: %s", Arrays.copyOf(new Object[]{Integer.valueOf(consentFormError.getErrorCode()), consentFormError.getMessage()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        Log.w("ContentValues", format);
        // A failed update does not stop startup; the splash continues just as if consent were
        // settled.
        splashScreenActivity.proceed();
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        SplashScreenActivity splashScreenActivity = this.activity;
        int i = SplashScreenActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
        ConsentFormLoadCallback consentFormLoadCallback = new ConsentFormLoadCallback(splashScreenActivity);

        // When ads are already allowed, the form step is skipped by calling the dismissal handler
        // directly with a null error, so both paths share one continuation.
        if (zza.zza(splashScreenActivity).zzb().canRequestAds()) {
            consentFormLoadCallback.onConsentFormDismissed((FormError) null);
            return;
        }

        zzbn consentFormLoader = zza.zza(splashScreenActivity).zzc();
        zzcr.zza();
        consentFormLoader.zzb(new zzbl(splashScreenActivity, consentFormLoadCallback), new zzbm(consentFormLoadCallback));
    }

    @Override
    public final void onFailure(Exception exc) {
        int i = SplashScreenActivity.REQUEST_CODE;
        SplashScreenActivity splashScreenActivity = this.activity;
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");
        splashScreenActivity.onLoadFailed();
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = SplashScreenActivity.REQUEST_CODE;
        SplashScreenActivity splashScreenActivity = this.activity;
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");

        // The runner must be assigned before this task succeeds; a null runner throws here and
        // nothing is posted.
        SplashTaskRunner splashTaskRunner = splashScreenActivity.splashTaskRunner;
        Intrinsics.checkNotNull(splashTaskRunner);
        splashTaskRunner.start();
        // Posting to the main looper runs the runnable on the UI thread 3000 ms after the runner
        // starts.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashRunnable(splashScreenActivity, 0), 3000);
    }
}
