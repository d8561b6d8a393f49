/*
 * Keeps one static Volley queue tied to the application context and rebuilds it when a different
 * application context asks; synchronized so two threads cannot both build one.
 */
package queue;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, built for the current application.
 */
public class RequestQueueProvider {

    private static RequestQueue queue;
    private static Context application;

    /**
     * @param stack the HTTP stack, or null for Volley's default
     */
    public static synchronized RequestQueue getInstance(Context context, BaseHttpStack stack) {
        Context applicationContext = context.getApplicationContext();
        // The contexts are compared by identity; a different Application object makes the check
        // true and a new queue is built.
        if (queue == null || application != applicationContext) {
            if (queue != null) {
                // The old application's answers are not delivered to it any more.
                queue.cancelAll(request -> true);
                // stop ends the old queue's dispatcher threads after every request in it has been
                // cancelled.
                queue.stop();
            }
            // stack only matters here; a later call with another stack gets the existing queue
            // unchanged.
            queue = Volley.newRequestQueue(applicationContext, stack);
            application = applicationContext;
        }
        return queue;
    }
}
