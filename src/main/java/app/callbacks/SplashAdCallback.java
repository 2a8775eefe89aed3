/*
 * Full-screen ad callbacks for the splash screen. Whether the ad is dismissed or fails to show,
 * the activity moves on through openNextScreen. Kind 0 does only that, while any other kind also
 * logs the event, including the ad error message on failure.
 */
package app.callbacks;

import android.util.Log;

import com.example.mirroring2024.activities.SplashScreenActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAdCallback extends FullScreenContentCallback {
   public final int kind;
   public final SplashScreenActivity activity;

   public SplashAdCallback(SplashScreenActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      switch (this.kind) {
         case 0:
            super.onAdDismissedFullScreenContent();
            this.activity.openNextScreen();
            return;
         default:
            super.onAdDismissedFullScreenContent();
            Log.d("LOG_TAG", "onAdFullScreenContent");
            this.activity.openNextScreen();
      }
   }

   @Override
   public final void onAdFailedToShowFullScreenContent(AdError adError) {
      switch (this.kind) {
         case 0:
            Intrinsics.checkNotNullParameter(adError, "adError");
            super.onAdFailedToShowFullScreenContent(adError);
            // The error is not retried; the splash continues straight to the next screen.
            this.activity.openNextScreen();
            return;
         default:
            Intrinsics.checkNotNullParameter(adError, "adError");
            super.onAdFailedToShowFullScreenContent(adError);
            Log.d("LOG_TAG", "onAdFailedToShowFullScreen: " + adError.getMessage());
            this.activity.openNextScreen();
      }
   }
}
