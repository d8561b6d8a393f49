/*
 * Follows the chain of activities the app launches from its launcher entry. Each intent is built
 * into an activity with setup(), then the main looper is idled until that activity starts another
 * or three quiet seconds pass. The last activity reached is printed with the visible texts of its
 * window and of any showing dialog. The server is stopped in finally whether or not a step throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.ApiServer;
import support.TestSupport;

/**
 * README's start command (not a test: surefire's default includes skip it):
 * {@code mvn -o test -Dtest=StartApp}. Starts the API stand-in on 127.0.0.1, seeds a vehicle and
 * a task through its own calls (no stored token), starts the launcher activity under Robolectric
 * with RequestConstants.apiBaseUrl pointed at the stand-in, follows every activity it starts and
 * prints the screen it reaches: the activity class and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            ApiServer.Vehicle vehicle = server.addVehicle("34 DIM 34", "1234");
            vehicle.companyName = "DİM Yol Yardım";
            vehicle.customerName = "Ahmet Yılmaz";
            Map<String, Object> task = new HashMap<>();
            task.put("TaskRef", 1);
            task.put("Status", 20);
            task.put("Plate", vehicle.plate);
            task.put("CustomerName", "Ayşe Demir");
            task.put("Address", "Kadıköy, İstanbul");
            task.put("Latitude", 40.99);
            task.put("Longitude", 29.03);
            server.addTask(task);

            Application application = RuntimeEnvironment.getApplication();
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity activity = null;
            while (intent != null) {
                // Each step's class name is printed, so the output traces the whole path.
                System.out.println("start: " + intent.getComponent().getClassName());
                // The intent is handed to the controller so its extras reach the new activity.
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // Three seconds without a new start ends the chain; the activity built last is the
                // screen reported.
                intent = nextStartedActivity(application, 3000);
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    /** Idles the main looper until an activity is started, or null after quietMs. */
    private static Intent nextStartedActivity(Application application, long quietMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + quietMs;
        // Idles, checks for a started intent, then sleeps 20 ms so that answers from other threads
        // can be posted before the next idle.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("Screen reached: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // The latest dialog may belong to an earlier activity or may already be dismissed, so it
        // is printed only while showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over the hint. An empty field with a hint prints the hint in brackets, and
            // one with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first, in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
