/*
 * Drives the app through its first run, screen by screen, and writes a PNG of each frame. A local
 * HTTP server from StartFlow answers the country lookup, and the finally block stops it whatever
 * happens. MediaStoreFiles is registered and the phone address property is set before any activity
 * is built. After the launcher, StartFlow.nextScreen gives each following screen's intent. The
 * loop tells the screens apart by which button views they hold and clicks through until a screen
 * has neither.
 */
package com.example.mirroring2024;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreFiles;

import network.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a first run does: the manifest's launcher with App, then each
 * screen the first run shows, up to the home screen. Saves a PNG of each under target/screens/.
 * Run: mvn -B test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {
    /**
     * Counts the PNGs written. save increments it before formatting, so the first file is numbered
     * 01.
     */
    private int shot;

    @Test
    public void firstRun() throws Exception {
        HttpServer lookup = StartFlow.startCountryLookup("US");
        // The photo, video, audio and document screens read the files on external storage
        // through it.
        MediaStoreFiles.register();
        // A cast from the run is served by WebService on this machine's loopback address only.
        System.setProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY, "127.0.0.1");
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The package manager resolves the manifest's launcher activity, so the walk starts
            // from whatever screen the manifest declares, not from a fixed class.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            save(screen);
            while (true) {
                Intent next = StartFlow.nextScreen(screen);
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Moves the paused main looper's clock on by half a second, so work the new screen
                // posts with that delay runs before its picture is taken.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                save(screen);
                if (screen.findViewById(R.id.selecetd) != null) {
                    screen.findViewById(R.id.selecetd).performClick(); // Done on the language screen
                } else if (screen.findViewById(R.id.getStartedBtn) != null) {
                    // Onboarding pages: a PNG is saved after each Next click, then Get started
                    // leaves the screen.
                    screen.findViewById(R.id.nextBtn1).performClick();
                    save(screen);
                    screen.findViewById(R.id.nextBtn2).performClick();
                    save(screen);
                    screen.findViewById(R.id.getStartedBtn).performClick();
                } else {
                    break; // the home screen
                }
            }
        } finally {
            lookup.stop(0);
        }
    }

    private void save(Activity activity) throws Exception {
        // Runs pending main-looper work first, so the picture shows the state after the last
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // Lays the window out again, so pages shown since the last frame are drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third picture taken of MainActivity is saved as 03-MainActivity.png. The
        // two-digit number keeps the files in order when they are listed by name.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
