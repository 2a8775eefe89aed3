/*
 * The service is started, not bound, since onBind returns null. onStartCommand creates and starts
 * the server only when none is running, so the start the players send before each cast reuses the
 * one server. server is the only state; onDestroy stops the server and clears the field.
 */
package com.example.mirroring2024.server;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import fi.iki.elonen.SimpleWebServer;

import network.NetworkUtils;

/**
 * The HTTP server the cast device loads the media from: port 4200, its root the external storage,
 * so that http://phone-address:4200/DCIM/a.jpg serves /storage/emulated/0/DCIM/a.jpg. The players
 * start it before each cast; it runs until the service is destroyed. It listens on every address,
 * or only on the one set in NetworkUtils.PHONE_ADDRESS_PROPERTY.
 */
public final class WebService extends Service {
    public static final int PORT = 4200;

    public SimpleWebServer server;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A failed start leaves server null, so the next start command tries again.
        if (server == null) {
            server = new SimpleWebServer(System.getProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY), PORT, Environment.getExternalStorageDirectory(), true);
            try {
                server.start();
            } catch (IOException e) {
                Log.e("WebService", "Cannot serve on port " + PORT, e);
                server = null;
            }
        }
        // START_STICKY asks the system to recreate the service after killing it; the new instance
        // then starts its own server.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            server.stop();
            server = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
