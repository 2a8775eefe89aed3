/*
 * Checks two paths from MainActivity: the drawer's how-to-use entry, and mirroring from the home
 * tile through PreMirroringActivity to the system cast settings and back. Robolectric opens no
 * activity for a started intent, so each hop is built or answered by hand with receiveResult and
 * checked on its own.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.example.mirroring2024.activities.HowToUseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.PreMirroringActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MirroringTest {
    @Test
    public void drawerHowToUseOpensTheHelpScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.drawerHowToUse).performClick();
        assertEquals(HowToUseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mirrorTileOpensCastSettingsWhoseResultComesBackHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.startMirroringBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // no interstitial fills
        ShadowActivity.IntentForResult toMirroring = shadowOf(home).getNextStartedActivityForResult();
        // The request code is checked so that the result passed back to home later matches what
        // home asked for.
        assertEquals(555, toMirroring.requestCode);

        PreMirroringActivity mirroring = Robolectric.buildActivity(PreMirroringActivity.class, toMirroring.intent).setup().get();
        mirroring.findViewById(R.id.startMirroringBtn).performClick();
        ShadowActivity.IntentForResult toSettings = shadowOf(mirroring).getNextStartedActivityForResult();
        assertEquals("android.settings.CAST_SETTINGS", toSettings.intent.getAction());
        assertFalse(App.shouldShowAd); // no app-open ad on coming back from the settings

        // RESULT_OK from the settings makes PreMirroringActivity finish with the same code; that
        // code and its intent are then handed to home, which turns app-open ads back on.
        shadowOf(mirroring).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        assertTrue(mirroring.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mirroring).getResultCode());
        shadowOf(home).receiveResult(toMirroring.intent, shadowOf(mirroring).getResultCode(), shadowOf(mirroring).getResultIntent());
        assertTrue(App.shouldShowAd);
    }
}
