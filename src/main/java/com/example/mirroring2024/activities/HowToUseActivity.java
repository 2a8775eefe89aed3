/*
 * Help hub screen. It only inflates its layout and gives three buttons HowToUseClickListener
 * instances, which tell back, cast info and screen info apart by the kind number.
 */
package com.example.mirroring2024.activities;

import android.os.Bundle;

import app.callbacks.HowToUseClickListener;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * Help screen, opened from the drawer, the home info button and the device search. Its buttons go
 * back or open the cast and screen mirroring info pages (HowToUseClickListener 0-2).
 */
public final class HowToUseActivity extends BaseActivity {
    public static int REQUEST_CODE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        findViewById(R.id.backArrow).setOnClickListener(new HowToUseClickListener(this, 0));
        findViewById(R.id.castInfoBtn).setOnClickListener(new HowToUseClickListener(this, 1));
        findViewById(R.id.screenInfoBtn).setOnClickListener(new HowToUseClickListener(this, 2));
    }
}
