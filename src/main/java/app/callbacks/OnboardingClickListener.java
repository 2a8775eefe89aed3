/*
 * Handles the buttons of a three-panel onboarding flow with one listener whose id picks the
 * action. Ids 0 and 2 log a skip event and finish onboarding. Ids 1 and 3 log a next event plus
 * the name of the panel being entered, then show that panel. Panel switching sets all three
 * onboarding views every time, so exactly one stays visible whatever was shown before. Any other
 * id finishes onboarding without logging.
 */
package app.callbacks;

import android.view.View;

import app.utils.Analytics;

import com.example.mirroring2024.activities.OnBoardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingClickListener implements View.OnClickListener {
    public final OnBoardingActivity activity;
    /**
     * 0 is skip on panel 1, 1 is next to panel 2, 2 is skip on panel 2, 3 is next to panel 3, and
     * any other value finishes.
     */
    public final int r8$classId;

    public OnboardingClickListener(OnBoardingActivity activity, int n) {
        this.r8$classId = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (r8$classId) {
            case 0: {
                OnBoardingActivity screen = this.activity;
                int requestCode = OnBoardingActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // The category string has a trailing space, and every logEvent call here passes it
                // the same way.
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 1 skip btn");
                screen.finishOnboarding();
                break;
            }
            case 1: {
                OnBoardingActivity screen = this.activity;
                int requestCode = OnBoardingActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 1 next btn");
                // A next click logs two events: the button press, then the panel now shown.
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 2");
                View first = screen.onboarding1Cl;
                // Each panel view must have been assigned. A null view throws and leaves any
                // visibility changes made before it in place.
                if (first == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding1Cl");
                    throw null;
                }
                first.setVisibility(View.GONE);
                View second = screen.onboarding2Cl;
                if (second == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding2Cl");
                    throw null;
                }
                second.setVisibility(View.VISIBLE);
                View third = screen.onboarding3Cl;
                if (third == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding3Cl");
                    throw null;
                }
                // Panel 3 is hidden explicitly too, so going to panel 2 gives the same result from
                // any starting panel.
                third.setVisibility(View.GONE);
                break;
            }
            case 2: {
                OnBoardingActivity screen = this.activity;
                int requestCode = OnBoardingActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 2 skip btn");
                screen.finishOnboarding();
                break;
            }
            case 3: {
                OnBoardingActivity screen = this.activity;
                int requestCode = OnBoardingActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 2 next btn");
                Analytics.logEvent(screen, "LandingScreen ", "Landing screen 3");
                // Same three-view update as id 1, but only panel 3 ends up visible.
                View first = screen.onboarding1Cl;
                if (first == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding1Cl");
                    throw null;
                }
                first.setVisibility(View.GONE);
                View second = screen.onboarding2Cl;
                if (second == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding2Cl");
                    throw null;
                }
                second.setVisibility(View.GONE);
                View third = screen.onboarding3Cl;
                if (third == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onboarding3Cl");
                    throw null;
                }
                third.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                OnBoardingActivity screen = this.activity;
                int requestCode = OnBoardingActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // No event is logged on this path, unlike the two skip cases.
                screen.finishOnboarding();
                break;
            }
        }
    }
}
