/*
 * Holds static helpers only; the private constructor keeps the class from being instantiated.
 */
package com.example.mirroring2024;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import com.example.mirroring2024.activities.SplashScreenActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Shared by the start tests and the start launcher: a stand-in country lookup on loopback, and
 * waiting for a screen to open the next one (the splash waits on its lookup thread and timers).
 */
public final class StartFlow {
    private StartFlow() {
    }

    /** Serves {"country": country} on 127.0.0.1 and points the app's lookup URL at it. */
    public static HttpServer startCountryLookup(String country) throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the URL; a backlog of
        // 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context at / answers every path, /json included; for example, country US gives the
        // body {"country":"US"}, and its exact byte length is sent as the content length.
        server.createContext("/", exchange -> {
            byte[] body = ("{\"country\":\"" + country + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The property is set only after start, so the app never sees a URL with no server behind
        // it.
        System.setProperty(SplashScreenActivity.COUNTRY_LOOKUP_URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/json");
        return server;
    }

    /** Runs the main looper until activity starts another screen; that screen's intent. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        // 200 rounds of 200 ms looper time move the splash's timers forward by up to 40 seconds;
        // the 20 ms real sleep between rounds gives its lookup thread time to answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }
}
