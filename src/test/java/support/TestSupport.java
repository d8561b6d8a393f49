/*
 * startServer has to run before the activity under test is built, because it resets the app's
 * request queue and points the static service URL at the new server. idleUntil then polls the main
 * looper until the app's answers show.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.overlay.RequestManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import queue.RequestQueueProvider;

import server.ApiServer;

/** Starts the API stand-in for a test and waits on the main looper for the app's answers. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in on 127.0.0.1 and points the app's service setting at it. The app's queue
     * is built for this test's application first, so a former test's answers are dropped.
     */
    public static ApiServer startServer() throws Exception {
        RequestQueueProvider.getInstance(RuntimeEnvironment.getApplication(), null);
        ApiServer server = new ApiServer().start();
        // A static setting, so each call overwrites the URL the previous test left.
        RequestManager.RequestConstants.apiBaseUrl = server.baseUrl();
        return server;
    }

    /** Idles the main looper until the condition holds; fails after five seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so it still passes if it first holds
            // on the last round.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns early without failing; the caller's
                // assertions decide the outcome.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
