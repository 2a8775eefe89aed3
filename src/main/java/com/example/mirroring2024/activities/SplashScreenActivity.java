/*
 * Each step of the start-up chain is asynchronous and hands on through a callback. onCreate starts
 * the consent update with ConsentFlowCallback, proceed enqueues the country lookup with
 * CountryCheckCallback, and proceedAfterCountryCheck fetches the remote config. onCountryMatched
 * and onLoadFailed both end in openNextScreen, which finishes the splash. All fields are set in
 * onCreate before the consent request goes out, so every later step finds them filled.
 */
package com.example.mirroring2024.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.callbacks.ConsentFlowCallback;
import app.callbacks.CountryCheckCallback;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.ump.ConsentRequestParameters;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import splash.SplashTaskRunner;

/**
 * The launcher. Consent first, then the country lookup, then the remote config is copied into
 * the preferences (SplashRunnable kind 0), then a splash ad, then openNextScreen: the language
 * screen on the first run, the home screen later.
 */
public final class SplashScreenActivity extends BaseActivity {
    public static int REQUEST_CODE;

    /** System property that overrides the country lookup URL (R.string.country_lookup_url). */
    public static final String COUNTRY_LOOKUP_URL_PROPERTY = "smartcast.country_lookup_url";

    public SplashScreenActivity context;
    public FirebaseRemoteConfig remoteConfig;
    public View tvContainTxt;
    public zzj consentInformation;
    public Set<String> countryCodes;
    public SplashTaskRunner splashTaskRunner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = this;
        tvContainTxt = findViewById(R.id.tvContainTxt);
        splashTaskRunner = new SplashTaskRunner((ProgressBar) findViewById(R.id.splashProgress));
        // A set, so checking a country code is a single lookup; the codes come from the
        // R.array.country_codes resource.
        countryCodes = new HashSet<>(Arrays.asList(getResources().getStringArray(R.array.country_codes)));
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults are set before any fetch, so every key reads a value even when the fetch fails
        // or has not run yet.
        remoteConfig.setDefaultsAsync(remoteConfigDefaults());
        consentInformation = zza.zza(this).zzb();
        ConsentFlowCallback consentFlowCallback = new ConsentFlowCallback(this);
        // One callback object serves as both the update listener and the failure listener.
        consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(), consentFlowCallback, consentFlowCallback);
    }

    /** The values the app reads when the remote config has none (the readers' own defaults). */
    public static Map<String, Object> remoteConfigDefaults() {
        // Keys as the app reads them: five flags that default to on, and two colour strings in
        // #rrggbb form.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("IS_SPLASH_INTERSTITIAL", true);
        defaults.put("IS_SPLASH_APP_OPEN", true);
        defaults.put("IS_LANGUAGE_NATIVE", true);
        defaults.put("IS_IN_APP_SHOW", true);
        defaults.put("IS_BROWSER_DIALOG_NATIVE", true);
        defaults.put("IS_LANGUAGE_NATIVE_CTA", "#ffa31f");
        defaults.put("IS_INNER_NATIVE_CTA", "#ffa31f");
        return defaults;
    }

    /** Consent is settled: look up the country of this network. */
    public final void proceed() {
        // The resource URL is used unless the system property is set.
        String url = System.getProperty(COUNTRY_LOOKUP_URL_PROPERTY, getString(R.string.country_lookup_url));
        // enqueue returns at once, and the callback runs on an OkHttp thread rather than the UI
        // thread. A new client is built on every call.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new CountryCheckCallback(this));
    }

    /**
     * Fetches the remote config; ConsentFlowCallback then copies it into the preferences
     * (SplashRunnable 0). Called from the lookup's thread too, so it moves to the UI thread.
     */
    public static void proceedAfterCountryCheck(SplashScreenActivity activity) {
        ConsentFlowCallback callback = new ConsentFlowCallback(activity);
        // fetchAndActivate makes the fetched values the active ones; one callback object takes
        // both the success and the failure.
        activity.runOnUiThread(() -> activity.remoteConfig.fetchAndActivate().addOnSuccessListener(callback).addOnFailureListener(callback));
    }

    /** In a listed country the splash goes straight on, without the remote config or a splash ad. */
    public final void onCountryMatched() {
        openNextScreen();
    }

    /** The remote config or the splash ad failed to load: go on without them. */
    public final void onLoadFailed() {
        openNextScreen();
    }

    public final void openNextScreen() {
        Intent intent;
        // A missing key counts as a first run, so a fresh install opens the language screen with
        // isFromSplash set; OnBoardingActivity.finishOnboarding later writes false.
        if (getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("App_first_time", true)) {
            intent = new Intent(this, SelectLanguageActivity.class);
            intent.putExtra("isFromSplash", true);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // finish drops the splash from the back stack, so back from the next screen does not
        // return to it.
        finish();
    }
}
