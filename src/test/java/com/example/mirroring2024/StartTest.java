/*
 * Checks where the splash screen routes on start-up, and the welcome-back dialog, under
 * Robolectric. Each routing test first serves or breaks the country lookup, then builds
 * SplashScreenActivity and reads the next intent through StartFlow.nextScreen. The first test
 * follows that intent through the language and onboarding screens to MainActivity. tearDown undoes
 * the state a test leaves behind after every test: the lookup server, the lookup URL property and
 * the default locale.
 */
package com.example.mirroring2024;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.example.mirroring2024.activities.HowToUseActivity;
import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.OnBoardingActivity;
import com.example.mirroring2024.activities.SelectLanguageActivity;
import com.example.mirroring2024.activities.SplashScreenActivity;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer lookup;
    /**
     * Captured when JUnit builds the instance for a test, before choosing French can change the
     * default, so tearDown can put it back.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void tearDown() {
        if (lookup != null) {
            lookup.stop(0);
        }
        // Clears any lookup URL a test set, so later tests in the same JVM don't reach a stopped
        // server.
        System.clearProperty(SplashScreenActivity.COUNTRY_LOOKUP_URL_PROPERTY);
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void firstRunGoesThroughLanguageAndOnboardingToHomeInTheChosenLanguage() throws Exception {
        lookup = StartFlow.startCountryLookup("US");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent toLanguage = StartFlow.nextScreen(splash);
        assertEquals(SelectLanguageActivity.class.getName(), toLanguage.getComponent().getClassName());
        // The splash screen marks the language screen as reached from the splash. The getter would
        // return false if that extra were absent.
        assertTrue(toLanguage.getBooleanExtra("isFromSplash", false));

        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class, toLanguage).setup().get();
        RecyclerView rows = language.findViewById(R.id.recyclerview);
        // Measuring with zero (unspecified) specs and laying out 4000 pixels tall gives enough
        // rows that position 4 has a view holder. findViewHolderForAdapterPosition returns null
        // for rows that were never laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(4).itemView.performClick(); // French
        language.findViewById(R.id.selecetd).performClick();
        Intent toOnboarding = StartFlow.nextScreen(language);
        assertEquals(OnBoardingActivity.class.getName(), toOnboarding.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, toOnboarding).setup().get();
        onboarding.findViewById(R.id.nextBtn1).performClick();
        onboarding.findViewById(R.id.nextBtn2).performClick();
        onboarding.findViewById(R.id.getStartedBtn).performClick();
        Intent toHome = StartFlow.nextScreen(onboarding);
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toHome).setup().get();
        // The chosen language reaches the home screen's resources, so the mirroring button's text
        // comes from the French strings.
        assertEquals("fr", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Duplication d'écran", ((TextView) home.findViewById(R.id.startMirroringBtn)).getText().toString());
    }

    @Test
    public void laterRunGoesFromSplashStraightHome() throws Exception {
        lookup = StartFlow.startCountryLookup("US");
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the splash screen built next already sees the first run
        // as done and goes straight home.
        context.getSharedPreferences("MIRRORING2023", 0).edit().putBoolean("App_first_time", false).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), StartFlow.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void failedCountryLookupTellsTheUserAndGoesOn() throws Exception {
        int closedPort;
        // Binding to port 0 takes a free port. Closing the socket leaves nothing listening there,
        // so the lookup's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(SplashScreenActivity.COUNTRY_LOOKUP_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/json");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(SelectLanguageActivity.class.getName(), StartFlow.nextScreen(splash).getComponent().getClassName());
        assertEquals("Network country check failed. Proceeding...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLookupErrorOrAnAnswerThatIsNotJsonCountsAsAFailedLookup() throws Exception {
        // Two passes: a 503 error, and a 200 whose body is an HTML page and not JSON. Both must
        // lead to the same toast and the same next screen.
        for (int status : new int[] {503, 200}) {
            // Port 0 gives each pass a fresh free port, and the URL property is then built from
            // the port actually bound.
            lookup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            lookup.createContext("/", exchange -> {
                byte[] page = "<html>Sign in to this network</html>".getBytes(StandardCharsets.UTF_8);
                // The exact body length is sent as a fixed content length, so the client can read
                // the whole page.
                exchange.sendResponseHeaders(status, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            lookup.start();
            System.setProperty(SplashScreenActivity.COUNTRY_LOOKUP_URL_PROPERTY, "http://127.0.0.1:" + lookup.getAddress().getPort() + "/json");
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            assertEquals(SelectLanguageActivity.class.getName(), StartFlow.nextScreen(splash).getComponent().getClassName());
            assertEquals("Network country check failed. Proceeding...", ShadowToast.getTextOfLatestToast());
            // Stopped at the end of each pass, so the second pass's server is the only one
            // answering.
            lookup.stop(0);
        }
    }

    @Test
    public void comingBackOnAnotherScreenShowsWelcomeBackUntilTheAppOpenAdFails() {
        // The test runs with the app's own App class, so the cast reaches its onCreate and its
        // adLoading flag.
        App app = (App) RuntimeEnvironment.getApplication();
        // The remote config's IS_APP_OPEN, as the splash screen saves it.
        app.getSharedPreferences("MIRRORING2023", 0).edit().putBoolean("IS_APP_OPEN", true).commit();
        // Android creates the manifest's providers as the app starts; Robolectric leaves this one out.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        app.onCreate(); // the next start of the app
        ActivityController<HowToUseActivity> screen = Robolectric.buildActivity(HowToUseActivity.class).setup();
        screen.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the app is in the background
        // The number of dialogs shown so far, so the check after returning can require exactly one
        // new one.
        int shown = ShadowDialog.getShownDialogs().size();

        // Starting the same activity again brings the app back to the foreground on a screen other
        // than the splash.
        screen.start();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog welcome = ShadowDialog.getLatestDialog();
        // Reads the dialog's content view: its first child is the layout, and that layout's second
        // child is the message text.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(app.getString(R.string.welcome_back), text.getText().toString());
        assertFalse(welcome.isShowing()); // the app-open ad stand-in never fills
        // The failed load also leaves App no longer marked as loading an ad.
        assertFalse(app.adLoading);
    }
}
