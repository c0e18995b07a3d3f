/*
 * Starts a separate java process listening on port 80 before a test class and stops it afterwards.
 * It also offers waitFor, which lets main-looper callbacks run while answers are awaited. before
 * refuses to start if something already answers on port 80, and then polls the port until the new
 * process accepts connections.
 */
package com.draronor.cricketphotosuit.vq1;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the ad-server stand-in (stubs/adserver/AdServer.java) as its own process on port 80 for a
 * test class, answering from the given data folder; the test JVM's hosts file sends the app's
 * hosts there.
 */
public class AdServerRule extends ExternalResource {
    private final File data;
    private Process process;

    public AdServerRule(File data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        // If another server already answered, the readiness poll below would succeed against that
        // server instead.
        if (answers()) {
            throw new IllegalStateException("port 80 is taken: stop the other ad server first");
        }
        // java runs the source file directly, and both output and errors go to
        // target/adserver.log.
        process = new ProcessBuilder("java", "stubs/adserver/AdServer.java", data.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/adserver.log")).start();
        // It waits up to 30 seconds, polling every 100 ms; a process that has already exited fails
        // immediately.
        long end = System.currentTimeMillis() + 30000;
        while (!answers()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("the ad-server stand-in did not start; see target/adserver.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        // A successful connect means something is listening, and the socket is closed straight
        // away.
        try (Socket ignored = new Socket("localhost", 80)) {
            return true;
        } catch (Exception nothing) {
            return false;
        }
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            // Waiting for the exit frees port 80 before the next class's before check.
            process.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Runs the main looper until the condition holds (the app's network answers arrive on it).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of a 25 ms sleep plus 10 ms of looper time; if the condition never
        // holds, it returns silently and the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
