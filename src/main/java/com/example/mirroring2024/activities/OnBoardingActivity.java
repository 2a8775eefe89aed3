/*
 * Keeps the three page views in fields and gives each of the five buttons its own
 * OnboardingClickListener, told apart by an index from 0 to 4 in button order. The only state it
 * shares with the rest of the app is the App_first_time flag in the MIRRORING2023 preferences,
 * which finishOnboarding clears and SplashScreenActivity.openNextScreen reads.
 */
package com.example.mirroring2024.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.callbacks.OnboardingClickListener;
import app.utils.Analytics;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * Three intro pages shown once, after the language screen of the first run. Skip, next and finish
 * go through OnboardingClickListener; finishing ends the first run and opens the home screen.
 */
public final class OnBoardingActivity extends BaseActivity {
    public static int REQUEST_CODE;

    /**
     * Page containers, public so that the click listener built with this activity can reach them.
     */
    public View onboarding1Cl;
    public View onboarding2Cl;
    public View onboarding3Cl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        onboarding1Cl = findViewById(R.id.onboarding1Cl);
        onboarding2Cl = findViewById(R.id.onboarding2Cl);
        onboarding3Cl = findViewById(R.id.onboarding3Cl);
        // Logged once per creation, for the page that shows first.
        Analytics.logEvent(this, "LandingScreen ", "Landing screen 1");
        findViewById(R.id.skipBtn1).setOnClickListener(new OnboardingClickListener(this, 0));
        findViewById(R.id.nextBtn1).setOnClickListener(new OnboardingClickListener(this, 1));
        findViewById(R.id.skipBtn2).setOnClickListener(new OnboardingClickListener(this, 2));
        findViewById(R.id.nextBtn2).setOnClickListener(new OnboardingClickListener(this, 3));
        findViewById(R.id.getStartedBtn).setOnClickListener(new OnboardingClickListener(this, 4));
    }

    /** The first run is over: later starts go from the splash straight to the home screen. */
    public final void finishOnboarding() {
        // The file and key must match those in SplashScreenActivity.openNextScreen, which treats a
        // missing key as a first run; apply writes in the background.
        getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).edit().putBoolean("App_first_time", false).apply();
        startActivity(new Intent(this, MainActivity.class));
        // finish takes onboarding off the back stack, so back from the home screen does not return
        // here.
        finish();
    }
}
