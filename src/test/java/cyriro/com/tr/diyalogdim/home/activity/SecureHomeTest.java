/*
 * Runs SecureHomeActivity under Robolectric against a local ApiServer and checks what the home
 * screen shows and where its menu leads. start() seeds one vehicle and its tasks on the server and
 * writes a matching session into AppInitializer. Only then does it build the activity with
 * setup(), so the screen starts with both in place. Views filled from server answers are read only
 * after idling the main looper until they change. After every test, stopServer closes the server
 * that start() left in the static field.
 */
package cyriro.com.tr.diyalogdim.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.fragments.SettingsFragment;
import app.fragments.TaskHistoryFragment;
import cyriro.com.tr.diyalogdim.R;
import server.ApiServer;
import storage.AppInitializer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SecureHomeTest {

    /**
     * One plate ties the seeded vehicle, every seeded task and the stored user data together.
     */
    static final String PLATE = "34 ABC 34";

    static ApiServer server;

    /** Seeds the stand-in with the vehicle and its tasks, stores its session, starts the home screen. */
    static ActivityController<SecureHomeActivity> start(String status, int... taskStatuses) throws Exception {
        server = TestSupport.startServer();
        ApiServer.Vehicle vehicle = server.addVehicle(PLATE, "pw");
        // The vehicle and the session get the same token, so the stored session belongs to this
        // vehicle.
        vehicle.token = "token-1";
        vehicle.status = status;
        // Tasks are numbered 1 to n in argument order; start("1") with no statuses seeds no tasks.
        for (int i = 0; i < taskStatuses.length; i++) {
            Map<String, Object> task = new HashMap<>();
            task.put("TaskRef", i + 1);
            task.put("Status", taskStatuses[i]);
            task.put("Plate", PLATE);
            server.addTask(task);
        }
        AppInitializer session = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        session.setToken("token-1");
        session.setStatus(status);
        session.setUserData("{\"Plate\":\"" + PLATE + "\",\"CompanyId\":7,\"CompanyName\":\"Diyalog\","
            + "\"CustomerName\":\"Deniz Sigorta\",\"UserId\":\"12\"}");
        return Robolectric.buildActivity(SecureHomeActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(SecureHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsDrawerUserBadgesAndMenu() throws Exception {
        // Of the five seeded statuses, three count as active: the badges expect 3, and the chart
        // test splits the same five into 3 active, 1 completed and 1 cancelled.
        final SecureHomeActivity activity = start("1", 20, 30, 35, 50, 100).get();

        assertEquals(PLATE, text(activity, R.id.drawer_plate));
        assertEquals("Deniz Sigorta", text(activity, R.id.drawer_customer_name));
        assertEquals(R.drawable.drawable_drawer_status_green,
            shadowOf(activity.drawerStatus.getBackground()).getCreatedFromResId());
        // The badge depends on the task answer, so the test polls instead of idling once.
        TestSupport.idleUntil(() -> activity.toolbarBadge.getVisibility() == View.VISIBLE);
        assertEquals("3", activity.toolbarBadgeText.getText().toString());
        assertEquals("3", activity.activeTaskBadgeNumber.getText().toString());

        activity.findViewById(R.id.drawer_dim_phone_number).performClick();
        // The dial tap must start an ACTION_DIAL intent carrying the tel: URI of the string
        // resource.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + activity.getString(R.string.dim_phone_number), dial.getDataString());

        activity.findViewById(R.id.drawer_menu_item_all_tasks).performClick();
        // The container is polled because the swap to TaskHistoryFragment lands after the click
        // returns.
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
            .findFragmentById(R.id.home_fragment_container) instanceof TaskHistoryFragment);
    }

    /** Taps the two menu items in turn and returns the tab that the home screen then shows. */
    private static int tabAfter(SecureHomeActivity activity, int firstItem, int secondItem) {
        activity.findViewById(firstItem).performClick();
        activity.findViewById(secondItem).performClick();
        // One idle after both taps lets the pending fragment work settle before the back stack is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Two menu taps must still leave exactly one back stack entry, not one per tap.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        return ((ViewPager) home.getView().findViewById(R.id.homepage_view_pager)).getCurrentItem();
    }

    @Test
    public void wheelAndActiveTasksLandOnTheTabTheyAskFor() throws Exception {
        SecureHomeActivity activity = start("1").get();

        // The later tap decides the tab: active tasks last gives tab 0, and the wheel last gives
        // tab 1. The second call starts from the state the first one left.
        assertEquals(0, tabAfter(activity, R.id.diyalog_wheel, R.id.drawer_menu_item_active_tasks));
        assertEquals(1, tabAfter(activity, R.id.drawer_menu_item_active_tasks, R.id.diyalog_wheel));
    }

    @Test
    public void drawerOpenedFullyFillsChart() throws Exception {
        final SecureHomeActivity activity = start("1", 20, 30, 35, 50, 100).get();
        // The dashboard figures must not be requested before the drawer opens.
        assertEquals(null, server.lastCall("Dashboard/GetDashboardTaskInformation"));

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);

        TestSupport.idleUntil(() -> activity.findViewById(R.id.drawer_chart).getVisibility() == View.VISIBLE);
        // Three of five tasks active gives 3 * 100 / 5 = 60, and one of five gives 20.
        assertEquals(60, ((ProgressBar) activity.findViewById(R.id.active_bar)).getProgress());
        assertEquals(20, ((ProgressBar) activity.findViewById(R.id.completed_bar)).getProgress());
        assertEquals(20, ((ProgressBar) activity.findViewById(R.id.cancelled_bar)).getProgress());
        assertEquals("3", text(activity, R.id.active_count));
        assertEquals("1", text(activity, R.id.completed_count));
        assertEquals("1", text(activity, R.id.cancelled_count));
    }

    @Test
    public void passiveVehicleOpensOnSettings() throws Exception {
        // Status "0" marks a passive vehicle: the status background is red instead of the green
        // seen for "1", and the container ends on SettingsFragment instead of the home tabs.
        final SecureHomeActivity activity = start("0").get();

        assertEquals(R.drawable.drawable_drawer_status_red,
            shadowOf(activity.drawerStatus.getBackground()).getCreatedFromResId());
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
            .findFragmentById(R.id.home_fragment_container) instanceof SettingsFragment);
    }
}
