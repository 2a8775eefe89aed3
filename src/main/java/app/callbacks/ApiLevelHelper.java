/*
 * Thin static wrappers over platform calls: they read SDK extension levels 30 and 31, fetch the
 * app's recorded process exit reasons, and set or clear the light-appearance flag on the status or
 * navigation bars through a WindowInsetsController. Each method makes exactly one framework call
 * and keeps no state.
 */
package app.callbacks;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import java.util.List;

abstract public class ApiLevelHelper {

    public static int sdkExtensionVersion30() {
            return SdkExtensions.getExtensionVersion(30);
    }

    public static List processExitReasons(ActivityManager activityManager) {
        // A null package means the calling app's own package, and pid 0 with maxNum 0 asks for
        // every recorded exit of any process, with no count limit.
        List historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0);
        return historicalProcessExitReasons;
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // The second argument is a mask: passing the flag as both value and mask turns only that
        // bit on, while the clear methods pass 0 as the value to turn it off, leaving other
        // appearance bits untouched.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }


    public static int sdkExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
