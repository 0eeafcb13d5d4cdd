package com.quavivan.me.homesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adservice.StandInAdService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Test helper: starts the stand-in ad service and waits for the app's answers to arrive. */
public final class StandIn {

    private StandIn() {
    }

    /** The stand-in serving the sample data of stubs/data. */
    public static StandInAdService sample() throws Exception {
        return StandInAdService.start(Paths.get(System.getProperty("stub.data")));
    }

    /** The stand-in serving a data folder that holds only the given file. */
    public static StandInAdService serving(String hostAndPath, String content) throws Exception {
        Path data = Files.createTempDirectory("stand-in");
        Path file = data.resolve(hostAndPath);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes("UTF-8"));
        return StandInAdService.start(data);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
