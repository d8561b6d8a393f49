/*
 * Shows a task's summary with buttons to approve or reject it, inside a SecureHomeActivity.
 * newInstance stores the task in a field and as JSON arguments; onCreateView restores it if
 * needed, fills the customer name, plate and phone, and wires both buttons. Each button posts
 * Location/ApprovelWork with the task id and approve set to "1" or "0". On success, both set
 * SecureHomeActivity.selectedPage to 0, add a HomeFragment at page 0 and clear the activity's
 * fragment back stack; only approval also stores status "1".
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import api.ErrorInfo;
import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import storage.AppInitializer;
import tasks.Task;
import user.UserInfo;
import util2.GsonFactory;

import java.util.HashMap;
import java.util.List;

public class TaskSummaryFragment extends BaseFragment {

    /**
     * One parser serves both the task arguments and the stored user JSON.
     */
    private final com.google.gson.Gson jsonParser = GsonFactory.createGson();
    private Task task;

    private BaseTextView nameText;
    private BaseTextView plateText;
    private BaseTextView communicationText;
    private BaseTextView phoneText;
    private BaseTextView distanceText;
    private BaseTextView durationText;
    private BaseTextView priceText;
    private ImageView repairmanIcon;
    private BaseButton declineButton;
    private BaseButton acceptButton;

    /**
     * The task is kept in a field and in the arguments bundle; a fragment that the system
     * recreates reads it back from the arguments in onCreateView.
     */
    public static TaskSummaryFragment newInstance(Task task) {
        TaskSummaryFragment myFragment = new TaskSummaryFragment();
        myFragment.task = task;
        Bundle args = new Bundle();
        args.putString("task", GsonFactory.createGson().toJson(task));
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When getActivity() gives null, the base view is returned and none of the views or listeners below
        // are set up.
        final SecureHomeActivity activity = (SecureHomeActivity) getActivity();
        if (activity == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_end_task, container, false);

        nameText = root.findViewById(R.id.name2);
        plateText = root.findViewById(R.id.plate_no);
        communicationText = root.findViewById(R.id.communication);
        phoneText = root.findViewById(R.id.phone_number);
        distanceText = root.findViewById(R.id.distance_num);
        durationText = root.findViewById(R.id.duration_time);
        priceText = root.findViewById(R.id.ride_price);
        repairmanIcon = root.findViewById(R.id.repairman_icon);
        declineButton = root.findViewById(R.id.task_summary_decline_button);
        acceptButton = root.findViewById(R.id.task_summary_accept_button);

        // Restores the task from the arguments when the field is empty, as it is after the system
        // recreates the fragment.
        if (task == null) task = jsonParser.fromJson(getArguments().getString("task"), Task.class);
        nameText.setText(task.getCustomerName());
        plateText.setText(task.getPlate());
        phoneText.setText(task.getPhone());

        String userInfoJson = AppInitializer.getInstance(activity).getUserData();

        UserInfo userInfo = jsonParser.fromJson(userInfoJson, UserInfo.class);

        // Both buttons are made visible here whatever the layout sets.
        acceptButton.setVisibility(View.VISIBLE);
        declineButton.setVisibility(View.VISIBLE);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();

                // The id comes from the task object itself, not from any text view.
                params.put("taskId", task.getTaskId());
                params.put("approve", "1");

                activity.new RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "Location/ApprovelWork", Boolean.class)
                        .setOverlayMode(OverlayMode.CONTENT).setParameters(params)
                        .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The returned Boolean is not read: any successful response stores
                                // status "1", which SettingsFragment shows as active and still
                                // allows switching to passive.
                                AppInitializer.getInstance(activity).setStatus("1");
                                Toast.makeText(getContext(), task.getTaskId() + " nolu görev detayları kabul edildi", Toast.LENGTH_SHORT).show();
                                // Static page index on SecureHomeActivity, set to 0 alongside
                                // opening HomeFragment at page 0.
                                SecureHomeActivity.selectedPage = 0;
                                TaskSummaryFragment.this.addChildFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
                                // Pops every back stack entry, the first included, after the home
                                // fragment has been added.
                                activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }

                        })
                        .setErrorListener(new RequestManager.ResultListListener() {
                            @Override
                            public void onListLoaded(List<ErrorInfo> errorInfoList) {
                                // Shows the whole error list's toString rather than a single
                                // message.
                                Toast.makeText(getContext(), errorInfoList.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }).post();
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("taskId", task.getTaskId());
                // Same endpoint as approval with approve "0"; this path leaves the stored status
                // unchanged and sets no error listener.
                params.put("approve", "0");

                activity.new RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "Location/ApprovelWork", Boolean.class)
                        .setOverlayMode(OverlayMode.CONTENT).setParameters(params)
                        .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The returned Boolean is not read here either; any successful
                                // response shows the rejection toast and returns to the home
                                // screen.
                                Toast.makeText(getContext(), task.getTaskId() + " nolu görev detayları reddedildi, iletişime geçilecektir", Toast.LENGTH_SHORT).show();
                                SecureHomeActivity.selectedPage = 0;
                                TaskSummaryFragment.this.addChildFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
                                activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }

                        }).post();
            }
        });

        return root;
    }
}
