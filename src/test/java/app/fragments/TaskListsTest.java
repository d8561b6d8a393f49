/*
 * Drives HomeFragment's task-list pages and the task history of SecureHomeActivity under
 * Robolectric, against the ApiServer from TestSupport. Tests seed server rows with task(). tab()
 * builds the activity on first use and finds a page fragment by the pager's switcher tag. It then
 * waits until the list shows the expected row count, or the empty text for zero. Page 0 takes
 * statuses 30, 35 and 50 and page 1 takes 20. Status 100 and other plates appear on neither page.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;
import storage.AppInitializer;
import support.TestSupport;
import widgets.CustomTab;

/** The task-list tabs of HomeFragment and the task history. */
@RunWith(RobolectricTestRunner.class)
public class TaskListsTest {
    private ApiServer server;
    private ActivityController<SecureHomeActivity> controller;
    private SecureHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The session below stores this same token and plate.
        server.addVehicle("34ABC123", "pw").token = "tok";
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppInitializer session = AppInitializer.getInstance(app);
        session.setToken("tok");
        session.setUserData("{\"Plate\":\"34ABC123\",\"CompanyId\":3,\"CompanyName\":\"DIM\","
                + "\"CustomerName\":\"Yol\",\"UserId\":\"7\"}");
        session.setStatus("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Derives every value from ref so assertions can name them. For example, ref 101 gives Adres
     * 101, date 12.05.2024 10:1 (101 % 100 is 1, unpadded), phone 5320101 and latitude 41.01.
     */
    private void task(int ref, int status, String plate, String name) {
        Map<String, Object> t = new HashMap<>();
        t.put("TaskRef", ref);
        t.put("Status", status);
        t.put("Plate", plate);
        t.put("CustomerName", name);
        t.put("VehicleId", 9);
        t.put("Address", "Adres " + ref);
        t.put("Date", "12.05.2024 10:" + ref % 100);
        t.put("Detail", "Lastik " + ref);
        t.put("Phone", 5320000 + ref);
        t.put("Latitude", 41.0 + ref % 100 / 100.0);
        t.put("Longitude", 29.0);
        t.put("Sequence", 1);
        server.addTask(t);
    }

    private ListView tab(int page, int rows) {
        if (activity == null) {
            controller = Robolectric.buildActivity(SecureHomeActivity.class).setup();
            activity = controller.get();
        }
        // The switcher tag exists only after the pager has added that page, so both the fragment
        // and its view are polled.
        TestSupport.idleUntil(() -> listFragment(page) != null && listFragment(page).getView() != null);
        final ListView list = listFragment(page).getView().findViewById(R.id.mainflow_task_list_view);
        // This parses as (call made, adapter set and rows shown) or (rows is 0 and empty text
        // visible). For zero rows, the call and the adapter are therefore not waited on.
        TestSupport.idleUntil(() -> server.lastCall("Task/GetVehicleActiveTaskList") != null
                && list.getAdapter() != null && list.getChildCount() == rows || rows == 0 && empty(page));
        return list;
    }

    private Fragment listFragment(int page) {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        // Builds the tag FragmentPagerAdapter gives its pages, android:switcher:<pager id>:<page>.
        // Returns null until HomeFragment fills the container.
        return home == null ? null : home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homepage_view_pager + ":" + page);
    }

    private boolean empty(int page) {
        return listFragment(page).getView().findViewById(R.id.empty_waiting_task_text)
                .getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** Every text shown under a view. */
    private static String texts(View v) {
        // A TextView adds its text and a bar; a group adds its children's texts depth-first; other
        // views add nothing. openInfo prefixes one more bar, so each value matches as |value|.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void eachTabListsOnlyItsStatuses() {
        // Rows 101 to 105 step through the statuses on this vehicle's plate. Row 106 has status 30
        // but another plate.
        task(101, 20, "34ABC123", "Ayşe");
        task(102, 30, "34ABC123", "Burak");
        task(103, 35, "34ABC123", "Cem");
        task(104, 50, "34ABC123", "Deniz");
        task(105, 100, "34ABC123", "Ece");
        task(106, 30, "06XYZ99", "Fatma");

        ListView active = tab(0, 3);
        // Rows keep server order within a page. Dates read 10:2 rather than 10:02 because task()
        // builds them from ref % 100.
        assertEquals(Arrays.asList("Burak", "Cem", "Deniz"), column(active, R.id.task_customer_name));
        assertEquals(Arrays.asList("12.05.2024 10:2", "12.05.2024 10:3", "12.05.2024 10:4"),
                column(active, R.id.task_date));
        assertEquals(Arrays.asList(activity.getString(R.string.tasks_message_go),
                activity.getString(R.string.tasks_message_ontheroad),
                activity.getString(R.string.tasks_message_complete)), column(active, R.id.task_message));
        assertEquals(Arrays.asList("Ayşe"), column(tab(1, 1), R.id.task_customer_name));
        assertEquals("Adres 101", text(tab(1, 1).getChildAt(0), R.id.task_address_description));

        TabLayout tabs = activity.findViewById(R.id.homepage_tab_layout);
        // The tab's tag is the CustomTab holding the title view. Selecting the tab must give that
        // view a different Typeface object.
        TextView title = ((CustomTab) tabs.getTabAt(1).getTag()).getTabTitle();
        assertEquals(activity.getString(R.string.home_fragment_tasks_requests), title.getText().toString());
        Typeface before = title.getTypeface();
        tabs.getTabAt(1).select();
        assertNotSame(before, title.getTypeface());
    }

    @Test
    public void aTabWithNothingLeftShowsTheEmptyText() {
        task(101, 20, "34ABC123", "Ayşe");

        // Only a status-20 task exists, so page 0 shows no rows and its empty text, while page 1
        // shows one row and hides the empty text.
        assertEquals(0, tab(0, 0).getChildCount());
        assertTrue(empty(0));
        assertEquals(1, tab(1, 1).getChildCount());
        assertTrue(!empty(1));
    }

    @Test
    public void aRowsMapGetsItsMarkerAndATapTogglesIt() {
        task(102, 30, "34ABC123", "Burak");
        task(103, 35, "34ABC123", "Cem");
        ListView list = tab(0, 2);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);

        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) first.findViewById(R.id.map_view)).getMapAsync(m -> map[0] = m);
        // Waits for the row's map and at least one marker. The newest marker must sit at ref 102's
        // latitude, 41.02.
        TestSupport.idleUntil(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        assertEquals(new LatLng(41.02, 29.0),
                map[0].getMarkers().get(map[0].getMarkers().size() - 1).getPosition());
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());

        View firstMap = first.findViewById(R.id.task_map_container);
        View secondMap = second.findViewById(R.id.task_map_container);
        // Row maps start hidden and a tap toggles one. Tapping another row hides the open map and
        // shows the new one, so at most one row map is visible.
        assertEquals(View.GONE, firstMap.getVisibility());
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, firstMap.getVisibility());
        list.performItemClick(first, 0, 0);
        assertEquals(View.GONE, firstMap.getVisibility());
        list.performItemClick(first, 0, 0);
        list.performItemClick(second, 1, 1);
        assertEquals(View.GONE, firstMap.getVisibility());
        assertEquals(View.VISIBLE, secondMap.getVisibility());
        // Rebinding the second row's view for position 0, as list recycling does, must hide its
        // map again.
        list.getAdapter().getView(0, second, list);
        assertEquals(View.GONE, secondMap.getVisibility());
    }

    @Test
    public void rowMapsArePausedResumedAndDestroyedWithTheList() {
        task(102, 30, "34ABC123", "Burak");
        // The MapView appends each forwarded lifecycle call to this list, so its last entry is the
        // most recent call.
        List<String> calls = ((MapView) tab(0, 1).getChildAt(0).findViewById(R.id.map_view)).getLifecycleCalls();
        controller.pause();
        assertEquals("onPause", calls.get(calls.size() - 1));
        controller.resume();
        assertEquals("onResume", calls.get(calls.size() - 1));
        controller.pause().stop().destroy();
        assertEquals("onDestroy", calls.get(calls.size() - 1));
    }

    @Test
    public void aRecreatedListStillKeepsOnlyItsStatuses() {
        task(101, 20, "34ABC123", "Ayşe");
        task(102, 30, "34ABC123", "Burak");
        tab(0, 1);
        // After recreate, the pages come back from saved state. Each must still filter by its own
        // statuses.
        controller.recreate();
        activity = controller.get();
        assertEquals(Arrays.asList("Burak"), column(tab(0, 1), R.id.task_customer_name));
        assertEquals(Arrays.asList("Ayşe"), column(tab(1, 1), R.id.task_customer_name));
    }

    private String openInfo(int page) {
        tab(page, 1).getChildAt(0).findViewById(R.id.task_info_button).performClick();
        // The info button replaces HomeFragment, so the helper waits for another fragment, then
        // idles once more so the new screen's texts are set.
        TestSupport.idleUntil(() -> !(activity.getSupportFragmentManager()
                .findFragmentById(R.id.home_fragment_container) instanceof HomeFragment));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return "|" + texts(activity.findViewById(R.id.home_fragment_container));
    }

    @Test
    public void infoOnAWaitingTaskOpensTheConfirmScreen() {
        task(101, 20, "34ABC123", "Ayşe");

        String shown = openInfo(1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)
                instanceof TaskConfirmFragment);
        // The confirm screen must show each value task(101, ...) stored: customer, address,
        // detail, date, phone and task id, each as a whole text.
        for (String value : new String[] {"Ayşe", "Adres 101", "Lastik 101", "12.05.2024 10:1", "5320101", "101"}) {
            assertTrue(shown, shown.contains("|" + value + "|"));
        }
    }

    @Test
    public void infoOnAnAcceptedTaskOpensTheDetailsScreen() {
        task(102, 30, "34ABC123", "Burak");

        String shown = openInfo(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container)
                instanceof TaskDetailsFragment);
        assertTrue(shown, shown.contains("|Burak|") && shown.contains("|Adres 102|"));
    }

    private ListView history(int rows) {
        // Builds a fresh activity separate from the controller tab() uses, then opens the history
        // from the drawer's all-tasks item.
        activity = Robolectric.buildActivity(SecureHomeActivity.class).setup().get();
        activity.findViewById(R.id.drawer_menu_item_all_tasks).performClick();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.task_history_list) != null
                && server.lastCall("Vehicle/GetVehicleHistoryTasks") != null);
        final ListView list = activity.findViewById(R.id.task_history_list);
        // A positive count is waited on directly; zero instead waits for the empty text to show.
        TestSupport.idleUntil(() -> list.getChildCount() == rows && (rows > 0
                || activity.findViewById(R.id.empty_waiting_task_text).getVisibility() == View.VISIBLE));
        return list;
    }

    @Test
    public void historyListsTheServersTasks() {
        Map<String, Object> customer = new HashMap<>();
        customer.put("Name", "Ali");
        customer.put("Surname", "Veli");
        customer.put("MobilePhoneNumber", "5551112233");
        Map<String, Object> entry = new HashMap<>();
        entry.put("PlateNumber", "34XYZ99");
        entry.put("Customer", customer);
        entry.put("TurkuazInformation", new HashMap<>(Map.of("ContactId", 77)));
        entry.put("AvgKm", 12.5);
        entry.put("AvgTime", 30);
        entry.put("Amount", 150);
        // Two identical entries, so two rows are expected and only the first is read.
        server.store.put("history", new ArrayList<>(Arrays.asList(entry, entry)));

        View row = history(2).getChildAt(0);
        // The history request must ask for 50 entries in its size parameter.
        assertEquals("50", server.lastCall("Vehicle/GetVehicleHistoryTasks").param("size"));
        int[] ids = {R.id.name, R.id.plate, R.id.irtibat, R.id.telefon, R.id.hizmet, R.id.distance,
                R.id.duration, R.id.price};
        // Name and surname are joined by a space, ContactId shows as text and the service label is
        // fixed. The numbers show as decimals, for example AvgTime 30 as 30.0 and Amount 150 as
        // 150.0.
        String[] values = {"Ali Veli", "34XYZ99", "77", "5551112233", "Garanti", "12.5", "30.0", "150.0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(row, ids[i]));
        }
    }

    @Test
    public void historyWithNoTasksShowsTheEmptyText() {
        // No history is stored on the server here, so the list shows no rows and history() waits
        // for the empty text.
        assertEquals(0, history(0).getChildCount());
    }
}
