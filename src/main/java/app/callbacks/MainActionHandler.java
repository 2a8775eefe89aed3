/*
 * Routes click callbacks and device selections to one of many actions, picked by the actionId
 * fixed at construction. Ids 0 to 20 cast activity to MainActivity and the argument to View:
 * drawer items (share, feedback mail, language, premium, privacy, how to use, remove ads, rate,
 * close) and home buttons (remove ads, drawer toggle, info, mirroring, media, browser shortcuts,
 * premium). Any other id casts activity to DeviceSearchActivity and the argument to
 * ConnectableDevice, then starts a connection. Browser and mirroring buttons hand a
 * MainNavigationAction to showInterstitialThen, and media buttons write mediaType, the value
 * MainNavigationAction's media branch switches on.
 */
package app.callbacks;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.devices.DeviceSelectListener;
import app.utils.Analytics;

import com.connectsdk.device.ConnectableDevice;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.DeviceSearchActivity;
import com.example.mirroring2024.activities.HowToUseActivity;
import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.SelectLanguageActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implementing both Function1 and DeviceSelectListener lets one instance serve as a click lambda
 * or as a device-row listener; every path through invoke that returns gives back Unit.INSTANCE.
 */
public final class MainActionHandler implements Function1<Object, Object>, DeviceSelectListener {
    /**
     * Only 0 to 20 have their own cases; every other value, negatives included, falls through to
     * the device-connection default.
     */
    public final int actionId;
    /**
     * Held as BaseActivity and cast per branch, so the id and the activity type must agree: a
     * MainActivity with a device id, or a DeviceSearchActivity with ids 0 to 20, fails with
     * ClassCastException.
     */
    public final BaseActivity activity;

    public MainActionHandler(BaseActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /** A device row tapped in DeviceSearchActivity: the device branch below (ids 21 and up). */
    @Override
    public final void onDeviceSelected(ConnectableDevice device) {
        // Runs the same switch as clicks; the device reaches the connection branch only when
        // actionId is outside 0 to 20, otherwise casting the device to View throws
        // ClassCastException.
        invoke(device);
    }

    @Override
    public final Object invoke(Object obj) {
        // Function1 must return an Object, and each branch returns this shared Unit singleton.
        Unit result = Unit.INSTANCE;
        switch (this.actionId) {
            case 0:
                MainActivity activity = (MainActivity) this.activity;
                View it = (View) obj;
                // checkNotNullParameter throws when its argument is null, so in every branch a
                // missing activity or view stops the action before the analytics call.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                // Each branch calls Analytics.logEvent before acting, so the event call happens
                // even when the launch that follows throws.
                Analytics.logEvent(activity, "Drawer", "Drawer_to_share");
                activity.closeDrawer();
                try {
                    // ACTION_SEND with type text/plain lets any app that accepts shared text
                    // receive the subject and body.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Despite its name, appPackageName holds the lead-in text; the shared body is
                    // that text, then the store link, then two newlines.
                    String appPackageName = "\nLet me recommend you this application\n\n";
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Screen Mirroring");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            appPackageName + "https://play.google.com/store/apps/details?id=com.screen.mirroring.app.cast.video.screenmirroring.smartcast" + "\n\n");
                    // createChooser makes the system show its app picker each time instead of
                    // silently using a remembered default handler.
                    activity.startActivity(Intent.createChooser(intent, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
                return result;

            case 1:
                MainActivity activity_1 = (MainActivity) this.activity;
                View it_1 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_1, "this$0");
                Intrinsics.checkNotNullParameter(it_1, "it");
                Analytics.logEvent(activity_1, "Drawer", "Drawer_to_feedback");
                activity_1.closeDrawer();
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // Mail apps read EXTRA_EMAIL as a String array, which is why the single recipient
                // is wrapped in one.
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Screen Mirroring: TV Cast");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                mailIntent.setType("text/html");
                // setPackage restricts resolution of the mail intent to the one app package named
                // here.
                mailIntent.setPackage("com.google.android.gm");
                try {
                    activity_1.startActivity(Intent.createChooser(mailIntent, "Send mail"));
                } catch (ActivityNotFoundException ex) {
                    // ignored
                }
                return result;

            case 2:
                MainActivity activity_2 = (MainActivity) this.activity;
                View it_2 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_2, "this$0");
                Intrinsics.checkNotNullParameter(it_2, "it");
                Analytics.logEvent(activity_2, "Drawer", "Drawer_to_laguage");
                // Unlike share, feedback, premium, how to use and remove ads, the language and
                // privacy items navigate without calling closeDrawer.
                activity_2.startActivity(new Intent(activity_2, SelectLanguageActivity.class));
                return result;

            case 3:
                MainActivity activity_3 = (MainActivity) this.activity;
                View it_3 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_3, "this$0");
                Intrinsics.checkNotNullParameter(it_3, "it");
                Analytics.logEvent(activity_3, "Drawer", "Drawer_to_premium");
                activity_3.closeDrawer();
                activity_3.startActivity(new Intent(activity_3, InAppActivity.class));
                return result;

            case 4:
                MainActivity activity_4 = (MainActivity) this.activity;
                View it_4 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_4, "this$0");
                Intrinsics.checkNotNullParameter(it_4, "it");
                Analytics.logEvent(activity_4, "Drawer", "Drawer_to_privacy");
                // A generic VIEW intent on an https URI, so the system resolves it to whatever app
                // handles web links.
                activity_4.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://policy.example/home")));
                return result;

            case 5:
                MainActivity activity_5 = (MainActivity) this.activity;
                View it_5 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_5, "this$0");
                Intrinsics.checkNotNullParameter(it_5, "it");
                Analytics.logEvent(activity_5, "Drawer", "Drawer_to_how_to_use");
                activity_5.closeDrawer();
                activity_5.startActivity(new Intent(activity_5, HowToUseActivity.class));
                return result;

            case 6:
                MainActivity activity_6 = (MainActivity) this.activity;
                View it_6 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_6, "this$0");
                Intrinsics.checkNotNullParameter(it_6, "it");
                Analytics.logEvent(activity_6, "Drawer", "Drawer_to_remove_ads");
                activity_6.closeDrawer();
                activity_6.startActivity(new Intent(activity_6, InAppActivity.class));
                return result;

            case 7:
                MainActivity activity_7 = (MainActivity) this.activity;
                View it_7 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_7, "this$0");
                Intrinsics.checkNotNullParameter(it_7, "it");
                Analytics.logEvent(activity_7, "Drawer", "Drawer_to_rate_us");
                // Both the store URI and the web fallback are built from this app's own
                // getPackageName, so the rating page always matches the installed package.
                try {
                    // Try to open in Play Store app
                    activity_7.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity_7.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // If Play Store not installed, open in browser
                    activity_7.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + activity_7.getPackageName())));
                }
                return result;

            case 8:
                MainActivity activity_8 = (MainActivity) this.activity;
                View it_8 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_8, "this$0");
                Intrinsics.checkNotNullParameter(it_8, "it");
                Analytics.logEvent(activity_8, "Drawer", "Drawer_to_close");
                DrawerLayout drawerLayout = activity_8.drawerLayout;
                if (drawerLayout != null) {
                    // closeDrawers closes every open drawer in the layout, not only the start one.
                    drawerLayout.closeDrawers();
                    return result;
                } else {
                    // A null drawerLayout means the property was never set;
                    // throwUninitializedPropertyAccessException always throws, so the throw null
                    // after it is never reached. The same pattern repeats wherever drawerLayout is
                    // read.
                    Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    throw null;
                }

            case 9:
                MainActivity activity_9 = (MainActivity) this.activity;
                View it_9 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_9, "this$0");
                Intrinsics.checkNotNullParameter(it_9, "it");
                Analytics.logEvent(activity_9, "Home", "Remove Ads btn");
                // The home remove-ads button opens the same InAppActivity as drawer ids 3 and 6
                // and home id 19.
                activity_9.startActivity(new Intent(activity_9, InAppActivity.class));
                return result;

            case 10:
                MainActivity activity_10 = (MainActivity) this.activity;
                View it_10 = (View) obj;

                Intrinsics.checkNotNullParameter(activity_10, "this$0");
                Intrinsics.checkNotNullParameter(it_10, "it");
                Analytics.logEvent(activity_10, "Home", "Home_to_drawer");

                DrawerLayout drawerLayout_1 = activity_10.drawerLayout;

                if (drawerLayout_1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                    throw null;
                }

                View currentDrawer = drawerLayout_1;
                // GravityCompat.START means the drawer on the layout's start edge: left in
                // left-to-right layouts, right in right-to-left ones.
                boolean isDrawerOpen =
                        currentDrawer != null
                                && drawerLayout_1.isDrawerOpen(GravityCompat.START);

                // Toggle: an open start drawer leads to closing all drawers, any other state opens
                // the start drawer.
                if (isDrawerOpen) {
                    DrawerLayout drawerLayoutNow = activity_10.drawerLayout;
                    if (drawerLayoutNow != null) {
                        drawerLayoutNow.closeDrawers();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                        throw null;
                    }
                } else {
                    DrawerLayout drawerLayoutNow = activity_10.drawerLayout;
                    if (drawerLayoutNow != null) {
                        View drawerView = drawerLayoutNow;

                        if (drawerView != null) {
                            // DrawerLayout.openDrawer itself throws IllegalArgumentException when
                            // no child view has the requested gravity.
                            drawerLayoutNow.openDrawer(GravityCompat.START);
                        } else {
                            throw new IllegalArgumentException(
                                    "No drawer view found with gravity "
                                            + GravityCompat.START
                            );
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
                        throw null;
                    }
                }

                return result;

            case 11:
                MainActivity activity_11 = (MainActivity) this.activity;
                View it_11 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_11, "this$0");
                Intrinsics.checkNotNullParameter(it_11, "it");
                Analytics.logEvent(activity_11, "Home", "Home_to_info");
                activity_11.startActivity(new Intent(activity_11, HowToUseActivity.class));
                return result;

            case 12:
                MainActivity activity_12 = (MainActivity) this.activity;
                View it_12 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_12, "this$0");
                Intrinsics.checkNotNullParameter(it_12, "it");
                Analytics.logEvent(activity_12, "Screen mirroring home", "start mirror btn");

                // Mirroring is not started here: MainNavigationAction id 3 is handed to
                // showInterstitialThen, and that action starts PreMirroringActivity for a result
                // with request code 555.
                activity_12.showInterstitialThen(new MainNavigationAction(activity_12,3));
                return result;

            case 13:
                MainActivity activity_14 = (MainActivity) this.activity;
                View it_14 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_14, "this$0");
                Intrinsics.checkNotNullParameter(it_14, "it");
                Analytics.logEvent(activity_14, "Home", "Home to photo");
                // mediaType is assigned before checkMediaPermissions runs and must be one of the
                // four strings MainNavigationAction's media branch matches (photo, video, audio,
                // document); any other value makes that branch start nothing.
                activity_14.mediaType = "photo";
                activity_14.checkMediaPermissions();
                return result;

            case 14:
                MainActivity activity_15 = (MainActivity) this.activity;
                View it_15 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_15, "this$0");
                Intrinsics.checkNotNullParameter(it_15, "it");
                Analytics.logEvent(activity_15, "Home", "Home to video");
                activity_15.mediaType = "video";
                activity_15.checkMediaPermissions();
                return result;

            case 15:
                MainActivity activity_16 = (MainActivity) this.activity;
                View it_16 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_16, "this$0");
                Intrinsics.checkNotNullParameter(it_16, "it");
                Analytics.logEvent(activity_16, "Home", "Home_to_audio");
                activity_16.mediaType = "audio";
                activity_16.checkMediaPermissions();
                return result;

            case 20:
                MainActivity activity_18 = (MainActivity) this.activity;
                View it_18 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_18, "this$0");
                Intrinsics.checkNotNullParameter(it_18, "it");
                Analytics.logEvent(activity_18, "Home", "Home_to_youtube");
                // Handler ids and navigation ids differ: 20 maps to navigation 0 (youtube), 18 to
                // 1 (more) and 17 to 4, which lands in that class's google default.
                activity_18.showInterstitialThen(new MainNavigationAction(activity_18,0));
                return result;

            case 19:
                MainActivity activity_19 = (MainActivity) this.activity;
                View it_19 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_19, "this$0");
                Intrinsics.checkNotNullParameter(it_19, "it");
                Analytics.logEvent(activity_19, "Home", "Home_to_premium");
                activity_19.startActivity(new Intent(activity_19, InAppActivity.class));
                return result;

            case 18:
                MainActivity activity_20 = (MainActivity) this.activity;
                View it_20 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_20, "this$0");
                Intrinsics.checkNotNullParameter(it_20, "it");
                Analytics.logEvent(activity_20, "Home", "Home_to_more");
                // Navigation 1 also calls closeDrawer before opening BrowserActivity, which the
                // youtube and google paths do not.
                activity_20.showInterstitialThen(new MainNavigationAction(activity_20,1));
                return result;

            case 17:
                MainActivity activity_22 = (MainActivity) this.activity;
                View it_22 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_22, "this$0");
                Intrinsics.checkNotNullParameter(it_22, "it");
                Analytics.logEvent(activity_22, "Home", "Home_to_google");
                activity_22.showInterstitialThen(new MainNavigationAction(activity_22,4));
                return result;

            case 16:
                MainActivity activity_24 = (MainActivity) this.activity;
                View it_24 = (View) obj;
                Intrinsics.checkNotNullParameter(activity_24, "this$0");
                Intrinsics.checkNotNullParameter(it_24, "it");
                Analytics.logEvent(activity_24, "Home", "Home_to_doc");
                // Documents skip checkMediaPermissions; this case checks storage access itself and
                // calls proceedWithFlow only when access is already held.
                activity_24.mediaType = "document";
                int sdkVersion = Build.VERSION.SDK_INT;
                // Both the settings screen and the runtime permission request report back with
                // this same code, through onActivityResult and onRequestPermissionsResult
                // respectively, so the activity has to recognise it in both.
                int requestCode = activity_24.documentPermissionRequestCode;

                // From API 30 on, broad file access is the all-files-access special permission,
                // granted by the user in system settings rather than through a runtime dialog.
                if (sdkVersion >= Build.VERSION_CODES.R) {

                    // Android 11+ (API 30+)
                    if (!Environment.isExternalStorageManager()) {
                        // First tries the per-app settings page, addressed with a package: URI for
                        // this app; if starting it throws for any reason, the catch opens the
                        // general all-files-access list instead, where the user must find the app.
                        try {
                            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("package:" + activity_24.getApplicationContext().getPackageName()));
                            activity_24.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                            activity_24.startActivityForResult(intent, requestCode);
                        }
                    } else {
                        // Access already held, so no prompt is shown and the flow continues at
                        // once.
                        activity_24.proceedWithFlow();
                    }

                } else {

                    // Android 10 and below
                    if (activity_24.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // proceedWithFlow is not called on this path; the request only asks, and
                        // its outcome arrives later with documentPermissionRequestCode.
                        activity_24.requestPermissions(
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                requestCode
                        );
                    } else {
                        activity_24.proceedWithFlow();
                    }
                }
                return result;

            default:
                DeviceSearchActivity deviceSearchActivity = (DeviceSearchActivity) this.activity;
                ConnectableDevice selectedDevice = (ConnectableDevice) obj;
                Intrinsics.checkNotNullParameter(deviceSearchActivity, "this$0");
                Intrinsics.checkNotNullParameter(selectedDevice, "selectedDevice");
                Log.d("DeviceSearch", "Attempting to connect to " + selectedDevice.getFriendlyName());
                // Connects only an idle device, with both isConnected() and the isConnecting field
                // false; a device already connected or mid-connection goes to the else branch,
                // which just logs and closes the search screen.
                if (!selectedDevice.isConnected() && !selectedDevice.isConnecting) {
                    try {
                        // The DeviceSearchListener is added before connect() so it is registered
                        // when connection events arrive; an exception from addListener itself
                        // reaches the outer catch, which shows the toast and finishes without
                        // logging.
                        selectedDevice.addListener(new DeviceSearchListener(deviceSearchActivity));
                        try {
                            selectedDevice.connect();
                            // On success the activity stays open here; finish is called only on
                            // the failure and already-connected paths.
                            Log.d("DeviceSearch", "Connect called on " + selectedDevice.getFriendlyName());
                        } catch (Exception ex) {
                            // The inner failure path logs the exception with its stack trace,
                            // shows a short toast naming the device and closes the search screen.
                            Log.e("DeviceSearch", "Unexpected error: " + ex.getMessage(), ex);
                            Toast.makeText(deviceSearchActivity, "Failed to connect to " + selectedDevice.getFriendlyName() + ". Please check the device and try again.", Toast.LENGTH_SHORT).show();
                            deviceSearchActivity.finish();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(deviceSearchActivity, "Failed to connect to " + selectedDevice.getFriendlyName() + ". Please check the device and try again.", Toast.LENGTH_SHORT).show();
                        deviceSearchActivity.finish();
                    }
                } else {
                    Log.d("DeviceSearch", selectedDevice.getFriendlyName() + " is already connected or in progress");
                    deviceSearchActivity.finish();
                }
                return result;
        }
    }
}
