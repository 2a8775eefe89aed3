/*
 * Passes the cast settings' answer through to the caller. The start button's listener uses
 * castSettingsLauncher to open the settings under this screen's own code 556. onActivityResult
 * then forwards their result code and data unchanged and closes this screen, so the caller
 * receives the settings' answer as this activity's result.
 */
package com.example.mirroring2024.activities;

import android.content.Intent;
import android.os.Bundle;

import app.callbacks.PreMirroringClickListener;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

/**
 * Start-mirroring screen, opened from the home tile for request code 555. Its button opens the
 * system cast settings; when they return, their result is handed back to the home screen.
 */
public final class PreMirroringActivity extends BaseActivity {
    public static final int CAST_SETTINGS_REQUEST_CODE = 556;

    public final CastSettingsLauncher castSettingsLauncher = new CastSettingsLauncher();

    /** Starts the cast settings for a result; the result arrives in onActivityResult. */
    public final class CastSettingsLauncher {
        /**
         * a starts the given intent under code 556; because the class is an inner one, the call
         * goes to the enclosing activity.
         */
        public final void a(Intent intent) {
            startActivityForResult(intent, CAST_SETTINGS_REQUEST_CODE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_mirroring);
        findViewById(R.id.backArrow).setOnClickListener(new PreMirroringClickListener(this, 0));
        findViewById(R.id.startMirroringBtn).setOnClickListener(new PreMirroringClickListener(this, 1));
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored, and the screen stays open.
        if (requestCode == CAST_SETTINGS_REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
