/*
 * Drives the route tab of TaskDetailsFragment inside SecureHomeActivity under Robolectric, with a
 * local DirectionsServer answering route requests. setUp signs the session in and points
 * PolylineDecoder at that server before building the activity. open() sets the static current
 * position, shows the details for a task and waits for the nested RouteMapFragment and its
 * GoogleMap. The tests then wait until both routes are drawn before checking markers, polylines,
 * camera, texts and the alternative button.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import directions.DirectionsServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import storage.AppInitializer;
import support.TestSupport;
import tasks.Task;
import util2.PolylineDecoder;

/** The route tab of the task details, against the maps and directions stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {
    private final LatLng here = new LatLng(41.0, 29.0);
    private final LatLng target = new LatLng(41.05, 29.03);
    private DirectionsServer directions;
    private ActivityController<SecureHomeActivity> controller;
    private View root;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        // Registers vehicle 34ABC12 with token t-1 on the server TestSupport starts. The session
        // below carries the same token, so authenticated calls match.
        TestSupport.startServer().addVehicle("34ABC12", "x").token = "t-1";
        AppInitializer session = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        session.setToken("t-1");
        session.setUserData("{\"Plate\":\"34ABC12\",\"CompanyId\":1,\"CompanyName\":\"DIM\","
                + "\"CustomerName\":\"Ali\",\"UserId\":\"7\"}");
        session.setStatus("1");
        // Granted before the activity exists, so the map can turn on its my-location layer, which
        // the first test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        directions = new DirectionsServer().start();
        // Must be set before the activity is built, because every route request goes to this URL.
        // A test may override it before calling open().
        PolylineDecoder.directionsBaseUrl = directions.baseUrl();
        controller = Robolectric.buildActivity(SecureHomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        directions.stop();
    }

    /** Opens the task details on its route tab, as the task list's info button does. */
    private void open() {
        // The route origin comes from these static fields. That is why the first request starts
        // with origin=41.0,29.0.
        SecureHomeActivity.latitude = here.latitude;
        SecureHomeActivity.longitude = here.longitude;
        Task task = new Task();
        task.setCustomerName("Ayşe Yılmaz");
        task.setLocation(target);
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, TaskDetailsFragment.newInstance(task, 1)).commitNow();
        TestSupport.idleUntil(() -> routeMap() != null && routeMap().getView() != null);
        root = routeMap().getView();
        ((MapView) root.findViewById(R.id.mapView)).getMapAsync(m -> map = m);
        // getMapAsync delivers the map on a later loop pass, so the test idles until the callback
        // has stored it.
        TestSupport.idleUntil(() -> map != null);
    }

    /**
     * Searches one level of child fragments under every top-level fragment. Returns the first
     * RouteMapFragment, or null before it is attached.
     */
    private Fragment routeMap() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof RouteMapFragment) {
                    return child;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Requires both two polylines and a visible alternative button, so assertions run only after
     * the answer has been drawn.
     */
    private void awaitRoutes() {
        TestSupport.idleUntil(() -> map.getPolylines().size() == 2
                && root.findViewById(R.id.alternative).getVisibility() == View.VISIBLE);
    }

    @Test
    public void drawsTheRoutesWithTheFirstShown() {
        open();
        awaitRoutes();
        assertEquals(target, map.getMarkers().get(0).getPosition());
        assertEquals("Ayşe Yılmaz", map.getMarkers().get(0).getTitle());
        assertTrue(map.isMyLocationEnabled());
        List<CameraUpdate> cameras = map.getCameraUpdates();
        // Only the newest camera update is checked. It must be a bounds update that contains the
        // current position.
        assertTrue(cameras.get(cameras.size() - 1).bounds.contains(here));
        assertTrue(directions.requests.get(0).startsWith("origin=41.0,29.0&destination=41.05,29.03&"));
        Polyline first = map.getPolylines().get(0);
        assertEquals(Arrays.asList(here, target), first.getPoints());
        assertTrue(first.isVisible());
        assertFalse(map.getPolylines().get(1).isVisible());
        assertTrue(text(R.id.distance).endsWith(" km"));
        assertTrue(text(R.id.duration).endsWith(" dk"));
        // Pausing the activity must be forwarded to the MapView, whose last recorded lifecycle
        // call is read.
        controller.pause();
        MapView mapView = root.findViewById(R.id.mapView);
        assertEquals("onPause", mapView.getLifecycleCalls().get(mapView.getLifecycleCalls().size() - 1));
    }

    @Test
    public void alternativeTapShowsTheNextRouteAndCycles() {
        open();
        awaitRoutes();
        String distance = text(R.id.distance);
        // The first tap hides route 0 and shows route 1, a three-point line with a different
        // distance. The second tap returns to route 0, so with two routes the button wraps around.
        root.findViewById(R.id.alternative).performClick();
        assertFalse(map.getPolylines().get(0).isVisible());
        assertTrue(map.getPolylines().get(1).isVisible());
        assertEquals(3, map.getPolylines().get(1).getPoints().size());
        assertNotEquals(distance, text(R.id.distance));
        root.findViewById(R.id.alternative).performClick();
        assertTrue(map.getPolylines().get(0).isVisible());
        assertEquals(distance, text(R.id.distance));
    }

    @Test
    public void redrawRemovesTheRoutesAndFetchesAgain() {
        open();
        awaitRoutes();
        // Copied because the map's own list changes when polylines are removed and redrawn.
        List<Polyline> old = new ArrayList<>(map.getPolylines());
        root.findViewById(R.id.redraw_button).performClick();
        assertTrue(old.get(0).isRemoved() && old.get(1).isRemoved());
        awaitRoutes();
        // A second request shows that the redraw fetched the routes again.
        assertEquals(2, directions.requests.size());
        assertFalse(old.contains(map.getPolylines().get(0)));
        assertTrue(map.getPolylines().get(0).isVisible());
    }

    @Test
    public void failedFetchLeavesTheAlternativeHidden() {
        // Replacing that path segment makes the directions request fail. The test then waits for a
        // progress dialog that was shown and has closed, which marks the end of the fetch.
        PolylineDecoder.directionsBaseUrl = directions.baseUrl().replace("directions", "nowhere");
        open();
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.alternative).getVisibility());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void decodesAKnownPolyline() {
        // Checks decode against a fixed encoded string and the three points it must yield, without
        // any screen involved.
        List<LatLng> points = PolylineDecoder.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95),
                new LatLng(43.252, -126.453)), points);
    }
}
