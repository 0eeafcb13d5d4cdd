package com.quavivan.me.homesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import adservice.StandInAdService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: starts the stand-in ad service and waits for the app's answers to arrive. */
public final class StandIn {

    /** Where the address of each app of the sample data ends, its redirects followed. */
    public static final Map<String, String> SAMPLE_STORE = Map.of(
            "Alpha Notes", "https://services.adlist.example/store/alpha.html",
            "Beta Weather", "market://details?id=com.example.beta",
            "Gamma Puzzle", "market://details?id=com.example.gamma");

    private StandIn() {
    }

    /** The stand-in serving the sample data of stubs/data. */
    public static StandInAdService sample() throws Exception {
        // Fails with a NullPointerException when the stub.data system property is not set.
        return StandInAdService.start(Paths.get(System.getProperty("stub.data")));
    }

    /** The stand-in serving the sample data, once the SDK has fetched its app list from it. */
    public static StandInAdService sampleAppList() throws Exception {
        StandInAdService service = sample();
        loadAppList(RuntimeEnvironment.getApplication());
        return service;
    }

    /** The stand-in serving a data folder that holds only the given file. */
    public static StandInAdService serving(String hostAndPath, String content) throws Exception {
        Path data = Files.createTempDirectory("stand-in");
        // hostAndPath is laid out as the service looks files up: host folder, then path.
        Path file = data.resolve(hostAndPath);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes("UTF-8"));
        return StandInAdService.start(data);
    }

    /** Starts the SDK as a host app does, with HomeSdk.init, and waits until its list arrives. */
    public static void loadAppList(Context context) throws InterruptedException {
        // A one-element array, as a lambda may only capture effectively final locals.
        final boolean[] arrived = {false};
        HomeSdk.init(context);
        HomeSdk.setResponseWhenTesting(() -> arrived[0] = true);
        waitFor(() -> arrived[0]);
    }

    /** The click report that the stand-in has received, once it has; one only. */
    public static Map<String, String> report(StandInAdService service) throws InterruptedException {
        waitFor(() -> !service.received().isEmpty());
        // Exactly one report: a second click report fails the test.
        assertEquals(1, service.received().size());
        assertEquals("com.quavivan.me.homesdk", service.received().get(0).get("packageName"));
        return service.received().get(0);
    }

    /** The address that the activity opened with ACTION_VIEW, once it has. */
    public static String opened(Activity activity) throws InterruptedException {
        // peek leaves the intent in place for getNextStartedActivity below, which takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A zero step runs only work already due; the looper's clock does not move.
        waitFor(condition, Duration.ZERO);
    }

    /**
     * Lets the clock of the main looper go on with the real one until the condition holds, for
     * work that waits on that clock (Picasso delivers its results in delayed batches).
     */
    public static void waitAsTimePasses(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, Duration.ofMillis(20));
    }

    private static void waitFor(BooleanSupplier condition, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Runs pending work once before the first check, so a condition already met returns
        // without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Real sleeping lets background threads, such as network calls, progress between
            // checks; the deadline is real time too.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }
}
