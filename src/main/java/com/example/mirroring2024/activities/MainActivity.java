/*
 * Home screen, and holder of the app-wide cast state in static fields that the player, search and
 * remote screens read and write. Each tile and drawer entry gets a MainActionHandler whose action
 * is its index in one id array. For media, the read permission matching mediaType is checked. Once
 * it is granted, here or in onRequestPermissionsResult, proceedWithFlow shows an interstitial,
 * unless the user paid or it is switched off, and then runs MainNavigationAction 2. onResume and
 * the disconnect dialog's dismissal keep the cast icon in step with connectedDevice.
 */
package com.example.mirroring2024.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.callbacks.ActionClickListener;
import app.callbacks.DialogDismissListener;
import app.callbacks.InterstitialContinuationCallback;
import app.callbacks.MainActionHandler;
import app.callbacks.MainNavigationAction;
import app.callbacks.SettingsClickListener;
import app.utils.LoadingDialog;

import com.example.mirroring2024.App;
import com.connectsdk.device.ConnectableDevice;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import kotlin.jvm.functions.Function0;

/**
 * The home screen: the tiles (mirroring, photos, videos, audios, documents, web) and the drawer,
 * all through MainActionHandler. It also holds the cast state the other screens share.
 */
public final class MainActivity extends BaseActivity {
    /** The device being cast to, or null. */
    public static ConnectableDevice connectedDevice;
    /** This phone's IP address, as the players last found it. */
    public static String phoneAddress;
    /** The path of the file to cast. */
    public static String castPath;
    /** The title of the file to cast. */
    public static String castName;
    public static Boolean isDeviceConnected = false;

    public DrawerLayout drawerLayout;
    public ImageView mirrorCast;
    /** "photo", "video", "audio" or "document": the list the next step opens. */
    public String mediaType;
    /**
     * Request codes that onRequestPermissionsResult and onActivityResult tell apart; the document
     * code is also expected on return from the all-files settings.
     */
    public int mediaPermissionRequestCode = 101;
    public int documentPermissionRequestCode = 102;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        mirrorCast = findViewById(R.id.mirrorCast);
        // Reordering or inserting ids shifts the action of every later view.
        int[] ids = {R.id.drawerShare, R.id.drawerFeedback, R.id.drawerLanguage, R.id.drawerPremium, R.id.drawerPrivacy,
                R.id.drawerHowToUse, R.id.drawerRemoveAds, R.id.drawerRateUs, R.id.drawerClose, R.id.removeAdsBtn,
                R.id.menuBtn, R.id.infoBtn, R.id.startMirroringBtn, R.id.photoBtn, R.id.videoBtn, R.id.audioBtn,
                R.id.documentBtn, R.id.googleBtn, R.id.moreBtn, R.id.premiumBtn, R.id.youtubeBtn};
        // The handler's action is the index of the view in ids.
        for (int action = 0; action < ids.length; action++) {
            // A new handler is made on each pass, so each click lambda captures its own action;
            // for example, photoBtn, the 14th id, gets action 13.
            MainActionHandler handler = new MainActionHandler(this, action);
            findViewById(ids[action]).setOnClickListener(view -> handler.invoke(view));
        }
        mirrorCast.setOnClickListener(view -> onCastClicked());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Refreshes on return because other screens change connectedDevice while this one is
        // hidden.
        updateCastIcon();
    }

    public final void updateCastIcon() {
        mirrorCast.setImageResource(connectedDevice != null ? R.drawable.filled_casting : R.drawable.casting);
    }

    /** Connected: offer to disconnect. Otherwise look for a device. */
    public final void onCastClicked() {
        if (connectedDevice == null) {
            startActivity(new Intent(this, DeviceSearchActivity.class));
            return;
        }
        Dialog dialog = new Dialog(this, R.style.RoundedDialog);
        dialog.setContentView(R.layout.activity_disconnect_box);
        dialog.findViewById(R.id.disconnectBtn).setOnClickListener(new ActionClickListener(this, dialog, 3));
        dialog.findViewById(R.id.quitDialog).setOnClickListener(new DialogDismissListener(dialog, 3));
        dialog.findViewById(R.id.crossBtn).setOnClickListener(new DialogDismissListener(dialog, 4));
        // Whatever closes the dialog, the icon is redrawn, so a disconnect shows at once.
        dialog.setOnDismissListener(d -> updateCastIcon());
        dialog.show();
    }

    public final void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** The photo, video and audio tiles: ask for read access to that media, then go on. */
    public final void checkMediaPermissions() {
        String permission = mediaPermission();
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            proceedWithFlow();
        } else {
            // The answer arrives in onRequestPermissionsResult under mediaPermissionRequestCode.
            requestPermissions(new String[]{permission}, mediaPermissionRequestCode);
        }
    }

    public final String mediaPermission() {
        // Before Android 13, one storage permission covers every media type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // mediaType must be set first, because a switch on a null String throws
        // NullPointerException. Any value other than "photo" or "video" gets the audio permission.
        switch (mediaType) {
            case "photo":
                return Manifest.permission.READ_MEDIA_IMAGES;
            case "video":
                return Manifest.permission.READ_MEDIA_VIDEO;
            default:
                return Manifest.permission.READ_MEDIA_AUDIO;
        }
    }

    /** Access granted: an interstitial, then the list of mediaType. */
    public final void proceedWithFlow() {
        showInterstitialThen(new MainNavigationAction(this, 2));
    }

    /** Runs the step after the main interstitial, or at once for a paid user or with it off. */
    public final void showInterstitialThen(Function0<Object> next) {
        if (getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_APP_PURCHASE", false)
                || !getSharedPreferences("MIRRORING2023", 0).getBoolean("IS_MAIN_INTERSTITIAL_SHOW", true)) {
            // With no ad, the next step runs immediately on the caller's thread.
            next.invoke();
            return;
        }
        // The dialog and next both go to InterstitialContinuationCallback, so next is run by that
        // callback, not here.
        LoadingDialog dialog = new LoadingDialog(this, 1);
        dialog.show();
        // An ad unit saved in preferences takes precedence; the resource string is the fallback.
        String adUnit = getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("NSM_INTERSTITIAL_AD_IDS", getString(R.string.nsm_interstitial_Ad_id));
        InterstitialAd.load(this, adUnit, new AdRequest.Builder().build(), new InterstitialContinuationCallback(dialog, this, next::invoke, 1));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the superclass call above.
        if (requestCode != mediaPermissionRequestCode && requestCode != documentPermissionRequestCode) {
            return;
        }
        // Only one permission is requested at a time, so only the first result is checked. An
        // empty result, as from a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            proceedWithFlow();
        } else {
            // On denial, the dialog offers the app settings through SettingsClickListener 0;
            // cancel just closes it.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_required)
                    .setMessage(R.string.permission_required_text)
                    .setPositiveButton(R.string.open_settings, new SettingsClickListener(this, 0))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the start-mirroring screen and the cast settings (MainNavigationAction 3): the
        // app-open ad, held off while the settings were open, may show again.
        if (requestCode == 555) {
            App.shouldShowAd = true;
        }
        // Back from the all-files access settings (documents, Android 11 on).
        if (requestCode == documentPermissionRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()) {
            // Access is rechecked with isExternalStorageManager rather than resultCode; without
            // access, nothing happens here.
            proceedWithFlow();
        }
    }
}
