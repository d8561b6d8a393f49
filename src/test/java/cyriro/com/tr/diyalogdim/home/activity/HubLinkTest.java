/*
 * Tests the SecureHomeActivity link to an in-process SignalR hub. It covers registering the
 * vehicle on connect, sending positions to a dim or a customer, and the new task notification. It
 * also covers reconnecting after the link closes, logging out on task removal, keeping one
 * connection when the screen is recreated, and the denied location permission dialog. Each test
 * resets InProcessHub and the activity's static shouldReconnect and customerId, because those
 * statics outlive an activity. SecureHomeTest.start builds the screen with a given status, and its
 * server is stopped after each test.
 */
package cyriro.com.tr.diyalogdim.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.fragments.HomeFragment;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.StartAndLoginTest;
import cyriro.com.tr.diyalogdim.common.LocationService;
import cyriro.com.tr.diyalogdim.common.OnClearFromRecentService;
import cyriro.com.tr.diyalogdim.login.activity.LoginActivity;
import microsoft.aspnet.signalr.client.hubs.InProcessHub;
import support.TestSupport;
import util2.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class HubLinkTest {

    private InProcessHub hub;

    @Before
    public void freshHub() {
        // The hub and the statics are reset before every test, so calls or a disabled reconnect
        // from an earlier test cannot leak in.
        hub = InProcessHub.reset();
        SecureHomeActivity.shouldReconnect = true;
        SecureHomeActivity.customerId = 0;
    }

    @After
    public void stopServer() {
        // Stops the server used by SecureHomeTest.start once each test ends.
        SecureHomeTest.server.stop();
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void connectRegistersVehicleAndPositionsGoOut() throws Exception {
        SecureHomeActivity activity = SecureHomeTest.start("1").get();
        // Opening home starts OnClearFromRecentService first and LocationService second, in that
        // order.
        assertEquals(OnClearFromRecentService.class.getName(),
            shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationService.class.getName(),
            shadowOf(activity).getNextStartedService().getComponent().getClassName());

        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 1);
        // Status 1 registers as Active under EmergencyVehicles with the vehicle's plate.
        assertEquals(Arrays.asList("EmergencyVehicles", "Active", SecureHomeTest.PLATE),
            hub.last("loginVehicleSignalR").args);

        activity.onLocationChanged(fix(41.01, 28.97));
        // A fix on its own sends nothing to a customer while customerId is 0.
        assertNull(hub.last("sendPositionToCustomer"));
        // A location request from a dim is answered with the latest fix as doubles, together with
        // the request id 77.
        hub.raise("requestforlocation", "dim-1", "77");
        assertEquals(Arrays.asList("dim-1", SecureHomeTest.PLATE, 41.01, 28.97, "77"),
            hub.last("sendPositionToDim").args);

        // getdimconnectionid stores dim-9 as the connection to reply to. Once customerId is 5,
        // each new fix goes to the customer with the coordinates as strings, as in (5, "41.02",
        // "28.98", "dim-9").
        hub.raise("getdimconnectionid", "dim-9", true);
        SecureHomeActivity.customerId = 5;
        activity.onLocationChanged(fix(41.02, 28.98));
        assertEquals(Arrays.asList(5, "41.02", "28.98", "dim-9"), hub.last("sendPositionToCustomer").args);
    }

    @Test
    public void newTaskNotificationOpensRequestsTab() throws Exception {
        ActivityController<SecureHomeActivity> controller = SecureHomeTest.start("1");
        final SecureHomeActivity activity = controller.get();
        // The link must be connected before the event is raised, or newTask would reach no
        // handler.
        TestSupport.idleUntil(() -> hub.connectionCount() == 1);

        hub.raise("newTask");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The new task notification is posted with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Yeni Görev İsteği", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SecureHomeActivity.class.getName(), tap.getComponent().getClassName());

        // Delivering the tap intent to the running activity shows HomeFragment with its pager on
        // page 1.
        controller.newIntent(tap);
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
            .findFragmentByTag(HomeFragment.class.getName()) != null);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(HomeFragment.class.getName());
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.homepage_view_pager)).getCurrentItem());
    }

    @Test
    public void closedLinkReconnectsUntilTaskRemovalLogsOutAndAgainAfterANewLogin() throws Exception {
        SecureHomeTest.start("0");
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 1);
        // Status 0 registers as Passive.
        assertEquals("Passive", hub.last("loginVehicleSignalR").args.get(1));

        hub.close();
        // Closing the link triggers a reconnect that registers again, leaving exactly one live
        // connection.
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 2 && hub.connectionCount() == 1);

        // Removing the task logs the vehicle out, clears shouldReconnect and closes the link.
        Robolectric.setupService(OnClearFromRecentService.class).onTaskRemoved(null);
        assertEquals(Arrays.asList(SecureHomeTest.PLATE), hub.last("logOutVehicleSignalR").args);
        assertFalse(SecureHomeActivity.shouldReconnect);
        assertEquals(0, hub.connectionCount());
        // The pause gives any pending reconnect time to run. A count that stays at 2 shows that
        // none happened.
        Thread.sleep(200);
        assertEquals(2, hub.count("loginVehicleSignalR"));

        // A new login and home screen must turn reconnecting back on. The third registration comes
        // from the new screen, and the fourth from the reconnect after the next close.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartAndLoginTest.login(login, SecureHomeTest.PLATE, "pw");
        TestSupport.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Robolectric.buildActivity(SecureHomeActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 3);
        hub.close();
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 4 && hub.connectionCount() == 1);
    }

    @Test
    public void aRecreatedHomeScreenKeepsOneHubLink() throws Exception {
        ActivityController<SecureHomeActivity> controller = SecureHomeTest.start("1");
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 1);
        // Recreating the screen registers again, bringing the count to 2, but the old link must be
        // dropped, so one connection is left after the pause.
        controller.recreate();
        TestSupport.idleUntil(() -> hub.count("loginVehicleSignalR") == 2);
        Thread.sleep(200);
        assertEquals(1, hub.connectionCount());
    }

    @Test
    public void deniedPermissionShowsDeniedDialogAfterResume() throws Exception {
        ActivityController<SecureHomeActivity> controller = SecureHomeTest.start("1");
        SecureHomeActivity activity = controller.get();

        // With no location permission granted, onConnected asks for fine and coarse location.
        activity.onConnected(null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            Arrays.asList(asked));

        controller.pause();
        // The denial arrives while the screen is paused. No dialog is shown then, and it must
        // appear only after resume.
        activity.onRequestPermissionsResult(1111, asked,
            new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        controller.resume();
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog instanceof PermissionUtils.LocationDeniedDialog);

        // Dismissing the denied dialog opens the application details settings page for this
        // package.
        dialog.dismiss();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
