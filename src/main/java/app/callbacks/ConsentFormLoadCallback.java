/*
 * Continues splash startup once the consent form is dismissed, or once the form step is skipped. A
 * non-null error is logged as code and message but does not stop the flow. The activity then
 * proceeds only if its consent information now allows ad requests; otherwise this callback does
 * nothing further.
 */
package app.callbacks;

import android.util.Log;

import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class ConsentFormLoadCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final SplashScreenActivity activity;

    public ConsentFormLoadCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    public final void onConsentFormDismissed(FormError consentFormError) {
        int i = SplashScreenActivity.REQUEST_CODE;
        SplashScreenActivity splashScreenActivity = this.activity;
        Intrinsics.checkNotNullParameter(splashScreenActivity, "this$0");

        // A null error means a dismissal without a problem, including the direct call made when
        // ads were already allowed.
        if (consentFormError != null) {
            String format = String.format("%s: %s", Arrays.copyOf(new Object[]{Integer.valueOf(consentFormError.getErrorCode()), consentFormError.getMessage()}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            Log.w("ContentValues", format);
        }

        zzj consentInformation = splashScreenActivity.consentInformation;
        // The activity's consent information must be set before this runs; a null value throws
        // instead of proceeding.
        Intrinsics.checkNotNull(consentInformation);

        if (consentInformation.canRequestAds()) {
            splashScreenActivity.proceed();

        }

    }
}
