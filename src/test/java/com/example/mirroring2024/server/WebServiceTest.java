/*
 * Starts WebService over a file under a temporary external storage root, then fetches the file
 * over HTTP from the address NetworkUtils reports and expects the exact bytes back.
 */
package com.example.mirroring2024.server;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import network.NetworkUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServiceController<WebService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // Clears the phone address the test set, so it cannot carry into later tests.
        System.clearProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY);
    }

    @Test
    public void servesTheFileAtTheCastAddress() throws Exception {
        // Builds a storage/emulated/0 tree under the temporary folder, so the file path contains
        // the /0 the URL is cut at.
        File storage = folder.newFolder("storage", "emulated", "0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File movie = new File(storage, "Movies/clip.mp4");
        movie.getParentFile().mkdirs();
        byte[] bytes = new byte[100_000];
        // A fixed seed gives the same 100,000 bytes on every run.
        new Random(7).nextBytes(bytes);
        Files.write(movie.toPath(), bytes);
        System.setProperty(NetworkUtils.PHONE_ADDRESS_PROPERTY, "127.0.0.1");

        // Calls create, then startCommand with flags 0 and start id 1, as the system would start
        // it.
        service = Robolectric.buildService(WebService.class).create().startCommand(0, 1);

        // The address the players build: the phone's address, port 4200, the path after "/0".
        String address = NetworkUtils.getIpAddress(RuntimeEnvironment.getApplication());
        // For example, .../storage/emulated/0/Movies/clip.mp4 splits at /0, and element 1 is
        // /Movies/clip.mp4.
        URL url = new URL("http://" + address + ":4200/" + movie.getPath().split("/0")[1]);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            in.transferTo(body);
        }
        assertArrayEquals(bytes, body.toByteArray());
    }
}
