/*
 * Checks the how-to-use screen's two info buttons and its back arrows. Each button starts its info
 * activity, the cast info page's back arrow finishes that page, and the how-to-use back arrow
 * finishes the help screen itself.
 */
package com.example.mirroring2024.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpScreensTest {
    @Test
    public void howToUseOpensCastInfoWhoseBackReturnsThenScreenInfo() {
        HowToUseActivity help = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        help.findViewById(R.id.castInfoBtn).performClick();
        Intent castInfo = shadowOf(help).getNextStartedActivity();
        assertEquals(Cast_screen_info.class.getName(), castInfo.getComponent().getClassName());
        Cast_screen_info castPage = Robolectric.buildActivity(Cast_screen_info.class, castInfo).setup().get();
        castPage.findViewById(R.id.backArrow).performClick();
        assertTrue(castPage.isFinishing());

        help.findViewById(R.id.screenInfoBtn).performClick();
        Intent screenInfo = shadowOf(help).getNextStartedActivity();
        assertEquals(Screen_info.class.getName(), screenInfo.getComponent().getClassName());
        // The screen info activity is only built, to check it starts from the intent it was given.
        // The back press that follows is on the help screen.
        Robolectric.buildActivity(Screen_info.class, screenInfo).setup();
        help.findViewById(R.id.backArrow).performClick();
        assertTrue(help.isFinishing());
    }
}
