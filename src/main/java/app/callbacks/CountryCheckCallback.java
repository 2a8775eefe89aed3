/*
 * Receives the reply of an HTTP country lookup made for the splash screen and decides how the
 * splash continues. A 2xx reply is parsed as JSON, and its "country" field is upper-cased and
 * looked up in the activity's countryCodes. A match posts SplashRunnable kind 2, which ends in
 * onCountryMatched, while no match calls proceedAfterCountryCheck directly. A network failure, a
 * non-2xx status or any exception posts SplashRunnable kind 1, which shows a toast and then
 * proceeds the same way.
 */
package app.callbacks;

import com.example.mirroring2024.activities.SplashScreenActivity;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Intrinsics;

public final class CountryCheckCallback
implements Callback {
    public final SplashScreenActivity activity;

    public CountryCheckCallback(SplashScreenActivity splashScreenActivity) {
        this.activity = splashScreenActivity;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        Intrinsics.checkNotNullParameter(call, "call");
        SplashScreenActivity splashScreenActivity = this.activity;
        // OkHttp calls back off the main thread, so the toast and navigation are posted to the UI
        // thread.
        splashScreenActivity.runOnUiThread(new SplashRunnable(splashScreenActivity, 1));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            Intrinsics.checkNotNullParameter(call, "call");
            int code = response.code();
            if (200 <= code && code <= 299) {
                String bodyText = null;
                ResponseBody body = response.body();
                if (body != null) {
                    bodyText = body.string();
                }
                Intrinsics.checkNotNull(bodyText);
                String country = new JSONObject(bodyText).optString("country", "");
                Intrinsics.checkNotNullExpressionValue(country, "optString(...)");
                // Locale.ROOT keeps upper-casing independent of the device language, so "us"
                // becomes "US" on every device.
                String countryCode = country.toUpperCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(countryCode, "toUpperCase(...)");
                SplashScreenActivity splashScreenActivity = this.activity;
                if (splashScreenActivity.countryCodes.contains(countryCode)) {
                    splashScreenActivity.runOnUiThread(new SplashRunnable(splashScreenActivity, 2));
                } else {
                    // Unlike the other branches, this runs on the callback thread rather than
                    // being posted to the UI thread.
                    SplashScreenActivity.proceedAfterCountryCheck(splashScreenActivity);
                }
            } else {
                // Any other status is a failed lookup, as in onFailure.
                response.close();
                this.activity.runOnUiThread(new SplashRunnable(this.activity, 1));
            }
        } catch (Throwable thrown) {
            // A body that cannot be read or is not JSON (e.g. a sign-in page) is a failed lookup.
            this.activity.runOnUiThread(new SplashRunnable(this.activity, 1));
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
