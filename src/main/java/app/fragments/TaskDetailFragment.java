/*
 * Shows one task's details and lets the user start it, complete it, dial the customer, or cancel
 * it with a typed reason. Every request is built through the hosting SecureHomeActivity's
 * RequestBuilder. The task's status decides the visible button and the flag: 30 shows start, while
 * 35 and 50 show complete. Start posts BeginTask. On success it swaps the buttons, sets the local
 * status to 35 and stores the returned customer id in SecureHomeActivity.customerId. Complete
 * sends ChangeTaskStatus, resets customerId to 0, opens TaskSummaryFragment and refreshes the
 * active task badges. Cancel posts Task/ChangeTaskStatus with status 100 and the entered text,
 * refreshes the badges and returns to HomeFragment. The one task object is shared by all listeners
 * and changed in place.
 */
package app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import api.ErrorInfo;
import app.request.BeginTaskRequest;
import app.request.TaskStatusRequest;
import responses.BeginTaskResponse;
import storage.AppInitializer;
import app.task.CancelRequest;
import tasks.Task;
import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager.RequestConstants;
import app.ui.overlay.RequestManager.ResponseCallback;
import app.ui.overlay.RequestManager.ResultListListener;
import user.UserInfo;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import util2.GsonFactory;

import java.util.HashMap;
import java.util.List;

public class TaskDetailFragment extends BaseFragment {
  private Task task;
  private BaseTextView customerNameText;
  private BaseTextView addressText;
  private BaseTextView plateText;
  private BaseTextView phoneText;
  private BaseTextView servicePriceText;
  private BaseTextView taskIdText;
  private BaseTextView descriptionText;
  private BaseTextView timeText;
  private LinearLayout phoneLayout;
  private BaseButton startButton;
  private BaseButton completeButton;
  private BaseTextView cancelText;
  private ImageView flagImage;
  /**
   * One Gson instance, used both to restore the task from the arguments and to read the stored
   * user data.
   */
  private final com.google.gson.Gson gson = GsonFactory.createGson();

  public static TaskDetailFragment newInstance(Task task) {
    TaskDetailFragment taskDetailFragment = new TaskDetailFragment();
    taskDetailFragment.task = task;
    // The task is also kept in the arguments, so a fragment that the system recreates has it.
    Bundle args = new Bundle();
    args.putString("task", GsonFactory.createGson().toJson(task));
    taskDetailFragment.setArguments(args);
    return taskDetailFragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // When getActivity() returns null, no layout is inflated and the view from super is returned, so none of
    // the fields below are set.
    SecureHomeActivity activity = (SecureHomeActivity) getActivity();
    if (activity == null) return super.onCreateView(inflater, container, savedInstanceState);
    super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_fragment_task_details_task, container, false);

    customerNameText = rootView.findViewById(R.id.task_customer_name);
    addressText = rootView.findViewById(R.id.task_address_description);
    plateText = rootView.findViewById(R.id.task_plate);
    phoneText = rootView.findViewById(R.id.task_phone);
    servicePriceText = rootView.findViewById(R.id.task_service_price);
    taskIdText = rootView.findViewById(R.id.task_id);
    descriptionText = rootView.findViewById(R.id.task_description);
    flagImage = rootView.findViewById(R.id.task_flag);
    phoneLayout = rootView.findViewById(R.id.task_phone_holder);
    timeText = rootView.findViewById(R.id.current_time);
    startButton = rootView.findViewById(R.id.task_start_button);
    completeButton = rootView.findViewById(R.id.task_completed_button);
    cancelText = rootView.findViewById(R.id.task_cancel);

    // Restores the task when the fragment was recreated without newInstance.
    if (task == null) task = gson.fromJson(getArguments().getString("task"), Task.class);
    customerNameText.setText(task.getCustomerName());
    addressText.setText(task.getAddressDescription());
    plateText.setText(task.getPlate());
    phoneText.setText(task.getPhone());
    servicePriceText.setText(task.getServicePrice());
    taskIdText.setText(task.getTaskId());
    descriptionText.setText(task.getDescription());
    timeText.setText(task.getTime());

    // Statuses other than 30, 35 and 50 leave both buttons and the flag as the layout defines
    // them.
    if (task.getStatus() == 30) {

      startButton.setVisibility(View.VISIBLE);
      flagImage.setImageResource(R.drawable.ic_google_map_blue);

    } else if (task.getStatus() == 35) {

      completeButton.setVisibility(View.VISIBLE);
      flagImage.setImageResource(R.drawable.ic_google_map_yellow);

    } else if (task.getStatus() == 50) {

      completeButton.setVisibility(View.VISIBLE);
      flagImage.setImageResource(R.drawable.ic_google_map_green);

    }

    // Read once when the view is created. The start listener uses the user id from this snapshot.
    String userInfoJson = AppInitializer.getInstance(activity).getUserData();

    UserInfo user = gson.fromJson(userInfoJson, UserInfo.class);

    startButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            BeginTaskRequest beginTaskRequest = new BeginTaskRequest();
            beginTaskRequest.setAssignmentId(task.getAssignmentId());
            // The task and user ids are strings and are parsed here. A non-numeric value throws
            // NumberFormatException inside the click handler.
            beginTaskRequest.setTaskId(Integer.parseInt(task.getTaskId()));
            beginTaskRequest.setUserId(Integer.parseInt(user.getUserId()));

            // RequestBuilder is an inner class of SecureHomeActivity, so it is created through the
            // activity instance. post() sends beginTaskRequest as the body.
            activity.new RequestBuilder<BeginTaskResponse>(RequestConstants.apiBaseUrl, "VehicleHub/BeginTask", BeginTaskResponse.class)
                .setOverlayMode(OverlayMode.CONTENT)
                .setParameters(beginTaskRequest)
                .setResponseListener(new ResponseCallback<BeginTaskResponse>() {
                  @Override
                  public void onSuccess(BeginTaskResponse result) {
                    Toast.makeText(getContext(), taskIdText.getText().toString() + " nolu görev başladı", Toast.LENGTH_SHORT).show();
                    startButton.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                    // Changes only the local copy, so later screens given this task object see the
                    // started status.
                    task.setStatus(35);
                    // Kept in a static field on the activity. The complete flow resets it to 0.
                    SecureHomeActivity.customerId = result.getCustomerId();
                  }
                })
                .setErrorListener(new ResultListListener() {
                  @Override
                  public void onListLoaded(List<ErrorInfo> result) {
                    Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_SHORT).show();
                  }
                })
                .post();
          }
        });

    completeButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {

            // The task id is sent as a string parameter of a get() request.
            String taskId = task.getTaskId();

            HashMap<String, String> params = new HashMap<>();
            params.put("taskId", taskId);

            activity.new RequestBuilder<Boolean>(
                    RequestConstants.apiBaseUrl, "VehicleHub/ChangeTaskStatus", Boolean.class)
                .setOverlayMode(OverlayMode.CONTENT)
                .setParameters(params)
                .setResponseListener(
                    new ResponseCallback<Boolean>() {
                      @Override
                      public void onSuccess(Boolean result) {
                        SecureHomeActivity.customerId = 0;

                        // The summary is shown right away, before the task count request below is
                        // even sent.
                        replaceFragment(
                            TaskSummaryFragment.newInstance(task),
                            R.id.home_fragment_container);

                        // Refreshes the active task badges. OverlayMode.NONE is used for this
                        // follow-up call.
                        activity
                            .new RequestBuilder<Integer>(
                                RequestConstants.apiBaseUrl,
                                "TaskStatus/GetVehicleAssignTaskCount",
                                Integer.class)
                            .setOverlayMode(OverlayMode.NONE)
                            .setResponseListener(
                                new ResponseCallback<Integer>() {
                                  @Override
                                  public void onSuccess(Integer result) {

                                    // The Integer is unboxed here. Any count above zero shows both
                                    // badges with the number, and zero or less hides them.
                                    if (result > 0) {

                                      activity.activeTaskBadge.setVisibility(View.VISIBLE);
                                      activity.toolbarBadge.setVisibility(View.VISIBLE);
                                      activity.toolbarBadgeText.setText(result.toString());
                                      activity.activeTaskBadgeNumber.setText(result.toString());

                                    } else {

                                      activity.activeTaskBadge.setVisibility(View.GONE);
                                      activity.toolbarBadge.setVisibility(View.GONE);
                                    }

                                    // The summary was already shown above, so this screen is no
                                    // longer resumed and does not push it again.
                                    if (isResumed())
                                      replaceFragment(
                                          TaskSummaryFragment.newInstance(task),
                                          R.id.home_fragment_container);
                                  }
                                })
                            .get();
                      }
                    })
                .setErrorListener(
                    new ResultListListener() {
                      @Override
                      public void onListLoaded(List<ErrorInfo> result) {
                        Toast.makeText(getContext(), result.toString(), Toast.LENGTH_SHORT).show();
                      }
                    })
                .get();
          }
        });

    phoneLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The phone text goes straight into a tel: URI. ACTION_DIAL opens the dialer with the
            // number filled in and does not place the call itself.
            if (phoneText.getText() != null) {
              Intent callIntent = new Intent(Intent.ACTION_DIAL);
              callIntent.setData(
                  Uri.parse("tel:" + phoneText.getText()));
              startActivity(callIntent);
            }
          }
        });

    cancelText.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

            // The text typed here becomes the cancel description when the positive button is
            // pressed.
            final EditText edittext = new EditText(activity);
            alert.setMessage("Lütfen bir açıklama giriniz");
            alert.setTitle("Görevi İptal Etme");

            alert.setView(edittext);

            alert.setPositiveButton(
                getResources().getString(R.string.task_detail_task_cancel_confirm),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {

                      final CancelRequest cancelRequest = new CancelRequest();

                      // Status 100 is sent as the new status for a cancelled task.
                      cancelRequest.setStatus(100);
                      cancelRequest.setDescription(edittext.getText().toString());
                      cancelRequest.setTaskId(Integer.parseInt(task.getTaskId()));
                      cancelRequest.setVehicleId(task.getVehicleId());

                    final TaskStatusRequest cancelTaskRequest = new TaskStatusRequest();

                    cancelTaskRequest.setCancelRequest(cancelRequest);
                    cancelTaskRequest.setAssignmentId(task.getAssignmentId());

                    // The body sent with this request is cancelTaskRequest, which wraps
                    // cancelRequest with the assignment id.
                    activity.new RequestBuilder<Boolean>(RequestConstants.apiBaseUrl, "Task/ChangeTaskStatus", Boolean.class)
                                    .setOverlayMode(OverlayMode.CONTENT)
                                    .setParameters(cancelTaskRequest)
                                    .setResponseListener(new ResponseCallback<Boolean>() {
                                      @Override
                                      public void onSuccess(Boolean result) {

                                        // The toast uses the task id as displayed in taskIdText.
                                        Toast.makeText(getContext(), taskIdText.getText().toString() + " nolu görev iptal edilmiştir", Toast.LENGTH_SHORT).show();

                                        activity.new RequestBuilder<Integer>(RequestConstants.apiBaseUrl, "TaskStatus/GetVehicleAssignTaskCount", Integer.class)
                                                .setOverlayMode(OverlayMode.NONE)
                                                .setResponseListener(new ResponseCallback<Integer>() {
                                                  @Override
                                                  public void onSuccess(Integer result) {

                                                    if (result > 0) {

                                                      activity.activeTaskBadge.setVisibility(View.VISIBLE);
                                                      activity.toolbarBadge.setVisibility(View.VISIBLE);
                                                      activity.toolbarBadgeText.setText(result.toString());
                                                      activity.activeTaskBadgeNumber.setText(result.toString());

                                                    } else {

                                                      activity.activeTaskBadge.setVisibility(View.GONE);
                                                      activity.toolbarBadge.setVisibility(View.GONE);
                                                    }

                                                    // popBackStackImmediate with a null name and
                                                    // POP_BACK_STACK_INCLUSIVE pops every back stack
                                                    // entry at once, and does so synchronously.
                                                    replaceFragment(HomeFragment.newInstance(0), R.id.home_fragment_container);
                                                    activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                  }
                                                })
                                                .setErrorListener(new ResultListListener() {
                                                  @Override
                                                  public void onListLoaded(List<ErrorInfo> result) {
                                                    Toast.makeText(getContext(), result.toString(), Toast.LENGTH_SHORT).show();
                                                  }
                                                })
                                                .get();

                                      }
                                    })
                                    .setErrorListener(new ResultListListener() {
                                      @Override
                                      public void onListLoaded(List<ErrorInfo> result) {
                                        Toast.makeText(getContext(), result.toString(), Toast.LENGTH_SHORT).show();
                                      }
                                    })
                                    .post();

                  }
                });

            // The listener is empty, so pressing the negative button only closes the dialog and
            // sends nothing.
            alert.setNegativeButton(
                getResources().getString(R.string.task_detail_task_cancel_deny),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                  }
                });

            alert.show();
          }
        });

    return rootView;
  }
}
