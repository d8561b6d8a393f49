/*
 * Loads the vehicle's active task list through the host activity's request builder and keeps only
 * the tasks that match the fragment's task type: type "1" keeps status 20, and type "2" keeps
 * statuses 30, 35 and 50. Each kept task becomes a TaskItem row in a ListView, and every row
 * carries its own MapView. A row's map is started once, when the row is inflated. It is drawn for
 * the bound item either when the map becomes ready or on a later bind. Tapping a row toggles its
 * map, and the info button opens a confirm or details fragment. The adapter collects every row's
 * MapView so that the fragment can forward pause, resume and destroy to them.
 */
package app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import tasks.Task;
import responses.BeginTaskResponse;
import util2.PermissionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TaskListFragment extends BaseFragment
{
    private ListView listView;
    /**
     * Stays null until a response arrives while the fragment has a context, and is null again
     * after onDestroyView; every lifecycle loop checks it first.
     */
    private TaskAdapter adapter;
    /**
     * Set directly by newInstance and read again from the arguments in onCreateView, which is the
     * value the response filter uses.
     */
    private String taskType;
    private BaseTextView emptyView;

    /**
     * taskType is only ever compared with "1" and "2". Any other value filters out every task, so
     * the empty text is shown. It is kept in the arguments, so a fragment that the system recreates
     * has it too.
     */
    public static TaskListFragment newInstance(String taskType)
    {
        TaskListFragment fragment = new TaskListFragment();
        fragment.taskType = taskType;
        Bundle args = new Bundle();
        args.putString("taskType", taskType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Immutable snapshot of one response entry for one row; the phone is held as the decimal
     * string of the response's int phone.
     */
    private static class TaskItem {
        public final String customerName;
        public final String date;
        public final String address;
        public final LatLng location;
        public final String detail;

        public final String note;
        public final String contact;
        public final String phone;
        public final String taskRef;
        public final int status;
        public final int vehicleId;
        public final int sequence;

        public TaskItem(String customerName, String date, String address,
                        LatLng location, String detail, String note, String contact,
                        String phone, String taskRef, int status, int vehicleId, int sequence) {
            this.customerName = customerName;
            this.date = date;
            this.address = address;
            this.location = location;
            this.detail = detail;
            this.note = note;
            this.contact = contact;
            this.phone = phone;
            this.taskRef = taskRef;
            this.status = status;
            this.vehicleId = vehicleId;
            this.sequence = sequence;
        }
    }

    /**
     * Moves the camera to the task at zoom 13 at once, adds a marker there, then animates in to
     * zoom 17. It also restores MAP_TYPE_NORMAL, which the recycler listener sets to NONE.
     */
    private static void configureMap(GoogleMap googleMap, TaskItem taskItem) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(taskItem.location, 13));
        googleMap.addMarker(new MarkerOptions()
                .position(taskItem.location));
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(taskItem.location).zoom(17).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Inner, not static, because it calls the fragment's getContext, getActivity and isAdded. As
     * the OnMapReadyCallback of its own MapView, each row's map is delivered here.
     */
    class ViewHolder implements OnMapReadyCallback
    {
        MapView mapView;
        BaseTextView dateView;
        BaseTextView customerNameView;
        BaseTextView addressView;
        BaseTextView messageView;
        ImageView statusIcon;
        ImageView flagIcon;
        BaseButton infoButton;
        RelativeLayout mapContainer;


        GoogleMap googleMap;

        @SuppressLint("MissingPermission")
        private void enableMyLocation() {
            // Without fine location permission it only asks for it, with request code 1, and
            // leaves the my-location layer off. This method runs only from onMapReady, so after
            // the permission is granted the layer is enabled on maps that become ready afterwards.
            if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission to access the location is missing.
                PermissionUtils.requestPermissionWithRationale(
                        (AppCompatActivity) getActivity(), 1,
                        Manifest.permission.ACCESS_FINE_LOCATION, true);
            } else if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
            }
        }

        @Override
        public void onMapReady(@NonNull GoogleMap googleMap) {
            // When isAdded() is false, nothing here runs and googleMap stays null. Rows bound later then
            // skip configureMap until the map is set.
            if (!isAdded())
                return;
            // The maps library is initialised before the map is used, with the application context
            // rather than the activity.
            MapsInitializer.initialize(getActivity().getApplicationContext());
            this.googleMap = googleMap;
            // A non-null tag holds the item that getView bound before the map arrived. A null tag
            // leaves drawing to a later getView, which sees googleMap set.
            final TaskItem mapContent = (TaskItem)mapView.getTag();
            if (mapContent != null)
                configureMap(this.googleMap, mapContent);
            enableMyLocation();
        }

        /**
         * Drives the MapView lifecycle by hand: onCreate gets no saved state, and onResume is
         * called at once because rows are built while the fragment is showing. Later pauses and
         * resumes come from the fragment through mapViews.
         */
        public void startMap() {
            if (mapView != null) {
                mapView.onCreate(null);
                mapView.getMapAsync(this);
                mapView.setClickable(true);
                mapView.onResume();

            }
        }
    }

    private class TaskAdapter extends ArrayAdapter<TaskItem> {
        /**
         * Holds every MapView inflated by this adapter, each only once, so that the fragment's
         * lifecycle callbacks reach every row's map.
         */
        private final HashSet<MapView> mapViews = new HashSet<>();

        public TaskAdapter(Context context, ArrayList<TaskItem> taskItems) {
            super(context, R.layout.view_task_list_cell, R.id.task_customer_name, taskItems);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            // A fresh row is inflated only when the ListView offers no recycled view. Its holder
            // is kept as the view's tag, and its map is started and registered here, once per
            // inflated row.
            if (view == null && isAdded()) {
                view = getActivity().getLayoutInflater().inflate(R.layout.view_task_list_cell, null);


                holder = new ViewHolder();
                holder.mapView = view.findViewById(R.id.map_view);
                holder.dateView = view.findViewById(R.id.task_date);
                holder.customerNameView = view.findViewById(R.id.task_customer_name);
                holder.messageView = view.findViewById(R.id.task_message);
                holder.statusIcon = view.findViewById(R.id.task_status);
                holder.flagIcon = view.findViewById(R.id.task_flag);
                holder.addressView = view.findViewById(R.id.task_address_description);
                holder.infoButton = view.findViewById(R.id.task_info_button);
                holder.mapContainer = view.findViewById(R.id.task_map_container);

                view.setTag(holder);
                holder.startMap();
                mapViews.add(holder.mapView);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final TaskItem item = getItem(position);
            // Set on every bind, because onMapReady reads this tag when the map arrives. A row
            // bound to another item closes the map it had open.
            if (holder.mapContainer.getTag() != item)
                holder.mapContainer.setVisibility(View.GONE);
            holder.mapView.setTag(item);
            holder.mapContainer.setTag(item);
            // On a recycled row whose map is already ready, the new item is drawn at once;
            // otherwise onMapReady draws it from the tag.
            if (holder.googleMap != null)
                configureMap(holder.googleMap, item);
            holder.dateView.setText(item.date);
            holder.customerNameView.setText(item.customerName);
            holder.addressView.setText(item.address);

            // Each of the four status codes picks the flag icon, message and status icon. Status
            // 35 also writes the item's vehicleId into the static SecureHomeActivity.customerId,
            // so the value from the last such row bound is the one kept.
            if (item.status == 30)
            {
                holder.flagIcon.setImageResource(R.drawable.ic_google_map_blue);
                holder.messageView.setText(R.string.tasks_message_go);
                holder.statusIcon.setImageResource(R.drawable.ic_task_go);
            }
            else if (item.status == 35)
            {
                SecureHomeActivity.customerId = item.vehicleId;
                holder.flagIcon.setImageResource(R.drawable.ic_google_map_yellow);
                holder.messageView.setText(R.string.tasks_message_ontheroad);
                holder.statusIcon.setImageResource(R.drawable.ic_task_ontheway);
            }
            else if (item.status == 20)
            {
                holder.flagIcon.setImageResource(R.drawable.ic_google_map_red);
                holder.messageView.setText("");
                holder.statusIcon.setImageResource(R.drawable.ic_task_go);
            }
            else if (item.status == 50){
                holder.flagIcon.setImageResource(R.drawable.ic_google_map_green);
                holder.messageView.setText(R.string.tasks_message_complete);
                holder.statusIcon.setImageResource(R.drawable.ic_task_ontheway);
            }



            // The listener is replaced on each bind, so it always captures the item now shown in
            // this row rather than the one a recycled row showed before.
            holder.infoButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Task task_detail = new Task();
                            task_detail.setCustomerName(item.customerName);
                            task_detail.setTaskId(item.taskRef);
                            task_detail.setLocation(item.location);
                            task_detail.setNote(item.note);
                            task_detail.setDescription(item.detail);
                            task_detail.setContact(item.contact);
                            task_detail.setAddressDescription(item.address);
                            task_detail.setTime(item.date);
                            task_detail.setPhone(item.phone);
                            task_detail.setStatus(item.status);
                            task_detail.setVehicleId(item.vehicleId);
                            task_detail.setSequence(item.sequence);

                            // Status 20 tasks open TaskConfirmFragment and every other status
                            // opens TaskDetailsFragment with 0 as its second argument, both in the
                            // home fragment container.
                            if (item.status == 20)
                                replaceFragment(TaskConfirmFragment.newInstance(task_detail), R.id.home_fragment_container);
                            else
                                replaceFragment(TaskDetailsFragment.newInstance(task_detail,0), R.id.home_fragment_container);
                        }
                    }
            );

            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host must be a SecureHomeActivity, because the request below uses its inner
        // RequestBuilder class; with no activity the base class's view is returned and nothing is
        // loaded.
        SecureHomeActivity baseActivity = (SecureHomeActivity)getActivity();

        if (baseActivity == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        super.onCreateView(inflater, container, savedInstanceState);


        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.layout_fragment_task_list,
                container,
                false);

        listView = rootView.findViewById(R.id.mainflow_task_list_view);
        emptyView = rootView.findViewById(R.id.empty_waiting_task_text);
        taskType = getArguments().getString("taskType");


        // Sends a GET to Task/GetVehicleActiveTaskList that expects an array of BeginTaskResponse,
        // with the CONTENT_NOT_READY overlay over rootView. The list is filled only when onSuccess
        // runs, not before this method returns.
        baseActivity.new RequestBuilder<BeginTaskResponse[]>(RequestManager.RequestConstants.apiBaseUrl,
                "Task/GetVehicleActiveTaskList", BeginTaskResponse[].class)
                .setOverlayMode(OverlayMode.CONTENT_NOT_READY)
                .setResponseListener(
                        new RequestManager.ResponseCallback<BeginTaskResponse[]>() {
                            @Override
                            public void onSuccess(BeginTaskResponse[] Response) {

                                int taskCount = Response.length;

                                if (taskCount>0)
                                {
                                    ArrayList<TaskItem> taskList = new ArrayList<TaskItem>();
                                    for (int i = 0; i < taskCount; i++) {
                                        // Example: statuses [20, 30, 50] give one row for type "1"
                                        // (the 20) and two rows for type "2" (the 30 and the 50).
                                        if ((Response[i].getStatus() == 20) && taskType.contentEquals("1"))
                                        {
                                            taskList.add(new TaskItem(
                                                            Response[i].getCustomerName(),
                                                            Response[i].getDate(),
                                                            Response[i].getAddress(),
                                                            new LatLng(Response[i].getLatitude(), Response[i].getLongitude()),
                                                            Response[i].getDetail(),
                                                            Response[i].getNote(),
                                                            Response[i].getContact(),
                                                            Integer.toString(Response[i].getPhone()),
                                                            Response[i].getTaskRef(),
                                                            Response[i].getStatus(),
                                                            Response[i].getVehicleId(),
                                                            Response[i].getSequence()));

                                        }
                                        else if (((Response[i].getStatus() == 30) || (Response[i].getStatus() == 35)  || (Response[i].getStatus() == 50)) && taskType.contentEquals("2"))
                                        {
                                            taskList.add(new TaskItem(
                                                    Response[i].getCustomerName(),
                                                    Response[i].getDate(),
                                                    Response[i].getAddress(),
                                                    new LatLng(Response[i].getLatitude(), Response[i].getLongitude()),
                                                    Response[i].getDetail(),
                                                    Response[i].getNote(),
                                                    Response[i].getContact(),
                                                    Integer.toString(Response[i].getPhone()),
                                                    Response[i].getTaskRef(),
                                                    Response[i].getStatus(),
                                                    Response[i].getVehicleId(),
                                                    Response[i].getSequence()));

                                        }
                                    }

                                    // With no context the fragment is detached, so no adapter is
                                    // created and the list keeps whatever it had.
                                    if (getContext() != null) {
                                        adapter = new TaskAdapter(getContext(), taskList);
                                        listView.setAdapter(adapter);
                                    }

                                    // A response whose entries all fail the filter shows the empty
                                    // text, just as a zero-length response does below.
                                    if (taskList.size()<=0)
                                    {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                                else
                                {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }

                        })
                .setContainer(rootView)
                .get();


        // Blocking descendant focus keeps the info button from taking focus, so that taps on the
        // rest of the row still reach the item click listener.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setClickable(false);
        listView.setRecyclerListener(recyclerListener);


        // Holds at most one entry, the container of the last tapped row. It is a final local so
        // that the anonymous listener can change it.
        final List<RelativeLayout> selectedContainers = new ArrayList<RelativeLayout>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                RelativeLayout selectedContainer = view.findViewById(R.id.task_map_container);

                // The previously opened container of another row is hidden before the tapped one
                // is toggled, so a second tap on the same row hides its map.
                if (selectedContainers.size()>0)
                {
                    RelativeLayout prevContainer = selectedContainers.get(0);
                    if (prevContainer != selectedContainer) prevContainer.setVisibility(View.GONE);

                    selectedContainers.remove(0);

                    selectedContainers.add(selectedContainer);


                }
                else
                {
                    selectedContainers.add(selectedContainer);

                }

                // Toggles only between GONE and VISIBLE; a container in any other state is left
                // unchanged.
                if (selectedContainer.getVisibility()==View.GONE) {
                    selectedContainer.setVisibility(View.VISIBLE);
                } else if (selectedContainer.getVisibility()==View.VISIBLE) {
                    selectedContainer.setVisibility(View.GONE);
                }

                view.setSelected(true);
            }
        });

        return rootView;
    }

    /**
     * The rows' maps follow this fragment: paused with it, resumed with it and destroyed with its
     * view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null)
            for (MapView mapView : adapter.mapViews) mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            for (MapView mapView : adapter.mapViews) mapView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null)
            for (MapView mapView : adapter.mapViews) mapView.onDestroy();
        // Until a new response builds another adapter, the pause and resume loops skip the maps
        // that were just destroyed.
        adapter = null;
    }

    /**
     * Runs when a row leaves the screen for reuse. A missing holder or a map that is not ready yet
     * leaves nothing to reset.
     */
    private AbsListView.RecyclerListener recyclerListener = new AbsListView.RecyclerListener() {
        @Override
        public void onMovedToScrapHeap(View view) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null && holder.googleMap != null)
            {
                // Reset the map of a recycled row; getView sets it up again for the new item.
                holder.googleMap.clear();
                // Clearing removes the previous item's marker, and MAP_TYPE_NONE stops tile
                // drawing until configureMap sets the type back to normal.
                holder.googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            }
        }
    };
}
