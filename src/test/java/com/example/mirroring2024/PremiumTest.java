/*
 * Exercises InAppActivity and the paid state it leads to, using BillingConnection to mark products
 * bought. The paid flag is read straight from the MIRRORING2023 preferences under IS_APP_PURCHASE.
 * tearDown forgets every purchase so that a product bought in one test never makes the next test
 * start paid.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import app.billing.BillingConnection;

import com.example.mirroring2024.activities.InAppActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.PreMirroringActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @After
    public void tearDown() {
        BillingConnection.forgetPurchases();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MIRRORING2023", 0);
    }

    @Test
    public void continueWithoutAProductSaysSoAndLeavesTheAppUnpaid() {
        InAppActivity premium = Robolectric.buildActivity(InAppActivity.class).setup().get();
        // No product details were loaded, so continue has nothing to buy and only shows a toast;
        // the paid flag stays false.
        premium.findViewById(R.id.continueBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No product found", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("IS_APP_PURCHASE", false));
    }

    @Test
    public void itemBoughtBeforeAStartMakesTheAppPaidAndSkipsTheInterstitial() {
        App app = (App) RuntimeEnvironment.getApplication();
        BillingConnection.markBought(app.getString(R.string.nsm_id_lifetime), "inapp");
        // Rerunning onCreate picks up the purchase and stores the paid flag; home then skips both
        // the interstitial and its loading dialog and opens PreMirroringActivity at once.
        app.onCreate(); // the next start of the app
        assertTrue(prefs().getBoolean("IS_APP_PURCHASE", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.startMirroringBtn).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // no "Loading Ad"
        assertEquals(PreMirroringActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeAppearsAfterADelayAndOnTheFirstRunLeadsHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppActivity.class).putExtra("isFromSplash", true);
        InAppActivity premium = Robolectric.buildActivity(InAppActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, premium.imageView.getVisibility());
        // The close image stays invisible until three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, premium.imageView.getVisibility());

        // isFromSplash true marks the first run, so closing goes to MainActivity and finishes the
        // premium screen.
        premium.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }
}
