/*
 * A JUnit rule for tests that run the splash against a local config server. Before each test it
 * creates a temporary JSON file, starts a ConfigServer on a free port serving it, points
 * ApiConfig.baseUrl at that server and clears the splash's cached Retrofit; after each test it
 * stops the server and deletes the file. serve writes the data the next request will get, so it
 * must be called before launch or start. launch starts the splash, waits until adManager is set,
 * and then waits until an activity starts.
 */
package com.torlerio.flexcontrolcenterthemes.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import com.torlerio.flexcontrolcenterthemes.appreceiver.FlexControl;

import app.network.ApiConfig;
import app.overlay.InterstitialAdManager;
import configserver.ConfigServer;

/** The config server of stubs/ on loopback with a temporary data file, and the splash run against it. */
final class ConfigRun extends ExternalResource {
    /**
     * Two apps, each with a name, an icon URL and a store URL, served as the adsdetail array.
     */
    static final String APPS = "[{\"app_name\":\"Torch\",\"app_icon\":\"https://example.org/t.png\","
            + "\"app_url\":\"https://example.org/torch\"},{\"app_name\":\"Notes\","
            + "\"app_icon\":\"https://example.org/n.png\",\"app_url\":\"https://example.org/notes\"}]";
    File data;
    ConfigServer server;

    @Override
    protected void before() throws IOException {
        data = File.createTempFile("config", ".json");
        // Port 0 lets the server take any free port, which getPort then reports for the base URL.
        server = new ConfigServer(0, data.getPath()).start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
        // Without this reset the splash would reuse a Retrofit built for an earlier test's port.
        SplashActivity.retrofit = null; // built once per process, for the base URL of its time
    }

    /** Serves app_details made of the given key/value pairs, and the given apps list. */
    ConfigRun serve(String apps, String... details) throws IOException {
        // Details come in key/value pairs: ("adstatus", "0", "privacy", "x") gives
        // "adstatus":"0","privacy":"x"; an odd count makes details[i + 1] throw.
        StringBuilder appdetail = new StringBuilder();
        for (int i = 0; i < details.length; i += 2) {
            appdetail.append(i == 0 ? "" : ",").append('"').append(details[i]).append("\":\"").append(details[i + 1]).append('"');
        }
        // The data is keyed by package name: {"<package>":{"appdetail":{...},"adsdetail":[...]}}.
        write("{\"" + RuntimeEnvironment.getApplication().getPackageName() + "\":{\"appdetail\":{" + appdetail
                + "},\"adsdetail\":" + apps + "}}");
        return this;
    }

    void write(String json) throws IOException {
        // Each write replaces the whole file.
        Files.writeString(data.toPath(), json);
    }

    @Override
    protected void after() {
        server.stop();
        data.delete();
    }

    /** Taps the launcher icon and lets time pass until the splash opens the next screen. */
    static Intent launch() throws InterruptedException {
        start();
        return next();
    }

    static SplashActivity start() {
        // Clearing adManager lets next() tell when this splash run has set it.
        FlexControl.adManager = null;
        // The launcher intent matches how the home screen starts the app.
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Waits for the server's answer, then lets up to 10 s pass until the app opens a screen. */
    static Intent next() throws InterruptedException {
        // Every answer of the server (and a failed call) ends in loadAdsThenProceed, which sets adManager.
        for (int i = 0; i < 500 && FlexControl.adManager == null; i++) {
            // Up to 500 rounds of 20 ms of real time, about 10 s, because the HTTP answer arrives
            // on another thread; idling the main looper delivers its callback.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then up to 10 s of looper time for the splash to open its next screen.
        Intent next = nextStarted(10000);
        // Resetting lastClickTime keeps the interstitial gate's debounce from swallowing the
        // test's first tap.
        InterstitialAdManager.getInstance().lastClickTime = 0; // the user's first tap comes later than 700 ms
        return next;
    }

    /** Lets time pass until the app starts an activity, or null. */
    static Intent nextStarted(long millis) throws InterruptedException {
        // Checks every 50 ms of looper time: with 10000 ms that is 201 checks, and null if no
        // activity ever starts.
        for (long t = 0; t <= millis; t += 50) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }
}
