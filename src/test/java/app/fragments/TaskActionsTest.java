/*
 * Runs the confirm, details, summary and settings screens inside SecureHomeActivity under
 * Robolectric, against the ApiServer that TestSupport starts. setUp registers a logged-in vehicle
 * and a matching session. Each test opens a screen in the home container and presses a button. It
 * then waits for HomeFragment, the next screen or a dialog, and checks the server's task row, the
 * stored session status or the token. task() writes the server row first, so the Task handed to a
 * screen names a task the server knows.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.home.activity.NonSecureHomeActivity;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.hubs.InProcessHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import queue.RequestQueueProvider;
import server.ApiServer;
import storage.AppInitializer;
import support.TestSupport;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class TaskActionsTest {

    private ApiServer server;
    private ApiServer.Vehicle vehicle;
    private AppInitializer session;
    private ActivityController<SecureHomeActivity> controller;
    private SecureHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The server keeps this Vehicle object, so tests can change its token, or read its status
        // and loggedIn, after calls.
        vehicle = server.addVehicle("34ABC12", "gizli");
        vehicle.token = "t-1";
        vehicle.loggedIn = true;
        // Matches the UserId 42 in the session JSON. beginThenCompleteReachesSummary expects 42 in
        // the BeginTask hub call.
        vehicle.userId = 42;
        vehicle.companyName = "Dim Yol";
        session = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        session.setToken("t-1");
        session.setUserData("{\"Plate\":\"34ABC12\",\"CompanyId\":7,\"CompanyName\":\"Dim Yol\","
                + "\"CustomerName\":\"Ali Veli\",\"UserId\":\"42\"}");
        session.setStatus("1");
    }

    /** Answers still on their way are dropped, so none reaches the next test's screens. */
    @After
    public void dropAnswersOnTheirWay() {
        RequestQueueProvider.getInstance(RuntimeEnvironment.getApplication(), null).cancelAll(request -> true);
    }

    /**
     * Adds a server row whose CustomerId is 900 + id, then builds a matching Task. For example,
     * task(8, 30) gives CustomerId 908, which SecureHomeActivity.customerId must hold after
     * starting the task.
     */
    private Task task(int id, int status) {
        Map<String, Object> row = new HashMap<>();
        row.put("TaskRef", id);
        row.put("Status", status);
        row.put("CustomerId", 900 + id);
        row.put("Plate", "34ABC12");
        server.addTask(row);
        Task task = new Task();
        task.setTaskId(String.valueOf(id));
        task.setCustomerName("Ayşe Kaya");
        task.setStatus(status);
        task.setVehicleId(3);
        task.setLocation(new LatLng(41.0, 29.0));
        return task;
    }

    /** Starts the home screen and opens a screen in its container, as the task list does. */
    private void open(Fragment fragment) {
        start();
        // The class name serves as both fragment tag and back-stack name. This lets
        // beginThenCompleteReachesSummary count summary entries by name.
        String tag = fragment.getClass().getName();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, fragment, tag).addToBackStack(tag).commit();
        // commit is asynchronous, so the helper idles until the fragment has built its view.
        TestSupport.idleUntil(() -> fragment.getView() != null);
    }

    /**
     * Builds the activity once per test and reuses it afterwards. The wait lets the activity place
     * its first screen before anything replaces it.
     */
    private void start() {
        if (activity == null) {
            controller = Robolectric.buildActivity(SecureHomeActivity.class).setup();
            activity = controller.get();
            TestSupport.idleUntil(() -> shown() != null);
        }
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Object status(int id) {
        // Reads the server's row, which the screens change through the API; the local Task does
        // not change.
        return server.tasks.get(id).get("Status");
    }

    private static Dialog dialog() {
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types into the dialog's description field and presses its positive button. */
    private static void describe(String text) {
        AlertDialog dialog = (AlertDialog) dialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none. The description field is found by type, not by id.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void acceptMovesTaskAndStoresStatusTwo() {
        // Accepting a task in status 20 must move the server row to 30, store session status 2 and
        // return to HomeFragment.
        open(TaskConfirmFragment.newInstance(task(5, 20)));
        click(R.id.task_accept_button);
        TestSupport.idleUntil(() -> "2".equals(session.getStatus()) && shown() instanceof HomeFragment);
        assertEquals(30, status(5));
    }

    @Test
    public void denySendsDescriptionAndKeepsStatus() {
        open(TaskConfirmFragment.newInstance(task(6, 20)));
        click(R.id.task_decline_button);
        // Declining goes through the description dialog. The typed text must reach the server, and
        // the row moves to 10 while the session stays at 1.
        describe("Lastik yok");
        TestSupport.idleUntil(() -> shown() instanceof HomeFragment);
        assertEquals(10, status(6));
        assertEquals("Lastik yok", server.tasks.get(6).get("Description"));
        assertEquals("1", session.getStatus());
    }

    @Test
    public void falseAnswerShowsFailure() {
        Task task = task(7, 20);
        // The server row is already 30 while the screen still holds 20. Accepting it must
        // therefore show the failure message and leave session status 1.
        server.tasks.get(7).put("Status", 30);
        open(TaskConfirmFragment.newInstance(task));
        click(R.id.task_accept_button);
        assertEquals("İşlem başarısız oldu", message(dialog()));
        assertEquals("1", session.getStatus());
    }

    @Test
    public void beginThenCompleteReachesSummary() throws Exception {
        open(TaskDetailsFragment.newInstance(task(8, 30), 0));
        click(R.id.task_start_button);
        TestSupport.idleUntil(() -> activity.findViewById(R.id.task_completed_button).isShown());
        assertEquals(35, status(8));
        assertEquals(908, SecureHomeActivity.customerId);
        assertEquals("42", server.lastCall("VehicleHub/BeginTask").param("UserId"));
        click(R.id.task_completed_button);
        TestSupport.idleUntil(() -> shown() instanceof TaskSummaryFragment);
        assertEquals(50, status(8));
        assertEquals(0, SecureHomeActivity.customerId);
        // The sleep and the extra idle let any late navigation finish before the back stack is
        // counted, so a second summary entry would show up.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        int summaries = 0;
        for (int i = 0; i < activity.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            if (TaskSummaryFragment.class.getName().equals(activity.getSupportFragmentManager().getBackStackEntryAt(i).getName())) {
                summaries++;
            }
        }
        assertEquals(1, summaries);
    }

    @Test
    public void taskScreensKeepTheirTaskWhenTheSystemRecreatesThem() {
        Fragment[] screens = {TaskConfirmFragment.newInstance(task(12, 20)),
            TaskDetailsFragment.newInstance(task(13, 35), 0), TaskSummaryFragment.newInstance(task(14, 50))};
        for (Fragment screen : screens) {
            open(screen);
            // recreate rebuilds the activity from saved state, so the new instance must be fetched
            // again. Each task screen has to survive that and end at HomeFragment.
            controller.recreate();
            activity = controller.get();
            TestSupport.idleUntil(() -> shown() instanceof HomeFragment);
        }
    }

    @Test
    public void cancelSendsDescription() {
        open(TaskDetailsFragment.newInstance(task(9, 35), 0));
        click(R.id.task_cancel);
        describe("Müşteri vazgeçti");
        TestSupport.idleUntil(() -> shown() instanceof HomeFragment);
        assertEquals(100, status(9));
        assertEquals("Müşteri vazgeçti", server.tasks.get(9).get("Description"));
        // The status change body must carry an AssignmentId key. Only the key's presence is
        // checked.
        assertTrue(server.lastCall("Task/ChangeTaskStatus").json().has("AssignmentId"));
    }

    @Test
    public void approveStoresStatusOneAndDeclineDoesNot() {
        session.setStatus("2");
        open(TaskSummaryFragment.newInstance(task(10, 50)));
        click(R.id.task_summary_decline_button);
        TestSupport.idleUntil(() -> shown() instanceof HomeFragment);
        // Declining the summary records Approved false and keeps session status 2. Approving
        // records true and stores status 1.
        assertEquals(false, server.tasks.get(10).get("Approved"));
        assertEquals("2", session.getStatus());

        open(TaskSummaryFragment.newInstance(task(11, 50)));
        click(R.id.task_summary_accept_button);
        TestSupport.idleUntil(() -> shown() instanceof HomeFragment);
        assertEquals(true, server.tasks.get(11).get("Approved"));
        assertEquals("1", session.getStatus());
    }

    @Test
    public void switchChangesVehicleStatus() {
        // With session status 0, the home activity starts on SettingsFragment, and this test
        // relies on that.
        session.setStatus("0");
        start();
        TestSupport.idleUntil(() -> shown() instanceof SettingsFragment);
        assertEquals("34ABC12", ((TextView) activity.findViewById(R.id.settings_plate)).getText().toString());
        assertEquals("Dim Yol", ((TextView) activity.findViewById(R.id.settings_company_name)).getText().toString());
        Switch active = activity.findViewById(R.id.settings_active_switch);
        assertFalse(active.isChecked());
        // Each toggle must reach both the server's vehicle status and the session. The drawer
        // status background is compared after each toggle.
        active.setChecked(true);
        TestSupport.idleUntil(() -> "1".equals(session.getStatus()));
        assertEquals("1", vehicle.status);
        assertEquals(2131230805, shadowOf(activity.drawerStatus.getBackground()).getCreatedFromResId());
        active.setChecked(false);
        TestSupport.idleUntil(() -> "0".equals(session.getStatus()));
        assertEquals("0", vehicle.status);
        assertEquals(2131230933, shadowOf(activity.drawerStatus.getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchRefusesPassiveWithActiveTask() {
        session.setStatus("2");
        open(SettingsFragment.newInstance());
        Switch active = activity.findViewById(R.id.settings_active_switch);
        // With status 2 the switch must not go passive. A dialog explains why, the switch turns
        // back on and no ChangeStatus call is made.
        active.setChecked(false);
        assertTrue(message(dialog()).startsWith("Üzerinizde aktif görev"));
        assertTrue(active.isChecked());
        assertNull(server.lastCall("Vehicle/ChangeStatus"));
    }

    @Test
    public void logoutEndsSessionAndRestarts() {
        open(SettingsFragment.newInstance());
        // Read before the click, so the check sees only the call this logout adds.
        InProcessHub hub = InProcessHub.current();
        int hubLogouts = hub.count("logOutVehicleSignalR");
        click(R.id.settings_logout_button);
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(hubLogouts + 1, hub.count("logOutVehicleSignalR"));
        assertEquals("34ABC12", hub.last("logOutVehicleSignalR").args.get(0));
        assertEquals(NonSecureHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(vehicle.loggedIn);
        assertNull(vehicle.token);
        // The server must have cleared the vehicle's token and login flag, and the session must no
        // longer hold t-1.
        assertEquals("", session.getToken());
    }

    @Test
    public void logoutRefusedShowsFailure() {
        open(SettingsFragment.newInstance());
        // Clearing the server's token after the screen is open makes logout fail. The failure
        // dialog must appear and the session must keep t-1.
        vehicle.token = null;
        click(R.id.settings_logout_button);
        assertEquals("İşlem başarısız oldu", message(dialog()));
        assertEquals("t-1", session.getToken());
    }
}
