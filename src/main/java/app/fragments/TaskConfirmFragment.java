/*
 * Shows one offered task with accept and decline buttons inside a SecureHomeActivity. newInstance
 * stores the task both in a field and as JSON in the arguments, and onCreateView falls back to the
 * JSON before filling the text views. Accepting posts Task/AgreedTask; on a true result it stores
 * status "2" and opens the home screen at page 0. Declining opens a DenyDialog whose onDeny posts
 * Task/DenyTask with the entered reason, then opens the home screen and clears the activity's back
 * stack.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;
import dialogs.DenyDialog;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import storage.AppInitializer;
import tasks.Task;
import util2.DialogUtils;
import util2.GsonFactory;

import java.util.HashMap;

public class TaskConfirmFragment extends BaseFragment {
    /**
     * Created anew on each decline click and handed to the DenyDialog; only its onDeny sends a
     * request.
     */
    private DenyDialog.DenyListener denyListener;

    private BaseTextView customerNameText;
    private BaseTextView addressText;
    private BaseTextView plateText;
    private BaseTextView phoneText;
    private BaseTextView servicePriceText;
    private BaseTextView taskIdText;
    private BaseTextView descriptionText;
    private BaseTextView timeText;
    private BaseButton acceptButton;
    private BaseButton declineButton;

    /**
     * Set by newInstance, which also keeps it in the arguments; a fragment that the system
     * recreates reads it back from there when the view is built.
     */
    private Task task;

    public static TaskConfirmFragment newInstance(Task task) {
        TaskConfirmFragment taskConfirmFragment = new TaskConfirmFragment();
        taskConfirmFragment.task = task;
        Bundle args = new Bundle();
        // Serialized with the same GsonFactory that onCreateView uses to read it back, so both
        // sides use the same JSON form.
        args.putString("task", GsonFactory.createGson().toJson(task));
        taskConfirmFragment.setArguments(args);
        return taskConfirmFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SecureHomeActivity activity = (SecureHomeActivity) getActivity();
        if (activity == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_task_confirm, container, false);

        customerNameText = root.findViewById(R.id.task_customer_name);
        addressText = root.findViewById(R.id.task_address_description);
        plateText = root.findViewById(R.id.task_plate);
        phoneText = root.findViewById(R.id.task_phone);
        servicePriceText = root.findViewById(R.id.task_service_price);
        taskIdText = root.findViewById(R.id.task_id);
        descriptionText = root.findViewById(R.id.task_description);
        timeText = root.findViewById(R.id.current_time);
        acceptButton = root.findViewById(R.id.task_accept_button);
        declineButton = root.findViewById(R.id.task_decline_button);

        // The field is null after the system recreates the fragment. getArguments() is non-null
        // only for instances made through newInstance.
        if (task == null) task = GsonFactory.createGson().fromJson(getArguments().getString("task"), Task.class);
        customerNameText.setText(task.getCustomerName());
        addressText.setText(task.getAddressDescription());
        plateText.setText(task.getPlate());
        phoneText.setText(task.getPhone());
        servicePriceText.setText(task.getServicePrice());
        taskIdText.setText(task.getTaskId());
        descriptionText.setText(task.getDescription());
        timeText.setText(task.getTime());

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> params = new HashMap<String, String>();

                // The task id is read back from the text view, which holds the task.getTaskId()
                // value set above.
                params.put("taskId", taskIdText.getText().toString());

                activity.new RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "Task/AgreedTask", Boolean.class)
                    .setOverlayMode(OverlayMode.CONTENT)
                    .setParameters(params)
                    .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean agreed) {
                            if(agreed) {
                                // "2" is the status SettingsFragment treats as having an active
                                // task, so after accepting, its switch refuses to go passive.
                                String agreedStatus = "2";
                                AppInitializer.getInstance(activity).setStatus(agreedStatus);
                                Toast.makeText(getContext(), taskIdText.getText().toString() + " nolu görevi kabul ettiniz", Toast.LENGTH_SHORT).show();
                                // Unlike the decline path, the back stack is not popped after
                                // accepting.
                                TaskConfirmFragment.this.addChildFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
                            } else {
                                DialogUtils.showFailureMessage(activity, "İşlem başarısız oldu");
                            }
                        }
                    }).post();
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each click; the listener below is passed in when it is
                // shown.
                final DenyDialog denyDialog = new DenyDialog(activity);

                denyListener = new DenyDialog.DenyListener() {
                    @Override
                    public void onDeny(String description) {
                        final HashMap<String, String> params = new HashMap<String, String>();
                        params.put("taskId", taskIdText.getText().toString());
                        // The reason entered in the dialog is sent along with the task id.
                        params.put("description", description);

                        activity.new RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "Task/DenyTask", Boolean.class)
                                .setOverlayMode(OverlayMode.CONTENT)
                                .setParameters(params)
                                .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean success) {
                                        if(success) {
                                            Toast.makeText(getContext(), taskIdText.getText().toString() + " nolu görev iptal edilmiştir", Toast.LENGTH_SHORT).show();
                                            TaskConfirmFragment.this.addChildFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
                                            // With a null name and POP_BACK_STACK_INCLUSIVE, this
                                            // pops every entry on the activity's fragment back
                                            // stack, after the home fragment has been added.
                                            activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        } else {
                                            DialogUtils.showFailureMessage(activity, "İşlem başarısız oldu");
                                        }
                                    }
                                }).post();
                    }
                    // Cancelling the dialog sends nothing and leaves this screen as it is.
                    @Override
                    public void onCancel() {

                    }
                };

                denyDialog.show(activity, denyListener);
            }
        });

    return root;
    }
}
