/*
 * A static help page that only inflates its layout and makes its back arrow do what the system
 * back key does, with no state or result of its own.
 */
package com.example.mirroring2024.activities;

import android.os.Bundle;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/** Help page on mirroring the whole screen; the back arrow returns to the screen that opened it. */
public final class Screen_info extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_info);
        findViewById(R.id.backArrow).setOnClickListener(view -> onBackPressed());
    }
}
