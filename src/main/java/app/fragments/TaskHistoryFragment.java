/*
 * Requests the vehicle's past tasks with a size parameter of 50 and lists them in a ListView
 * through TaskAdapter. When the array is empty, it shows the empty text instead. The request is
 * sent each time the view is created, and the adapter is only set once a non-empty result arrives.
 * Rows are recycled through a ViewHolder stored as each row's tag.
 */
package app.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.model.ServiceTask;
import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager.RequestConstants;
import app.ui.overlay.RequestManager.ResponseCallback;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TaskHistoryFragment extends BaseFragment {
  ListView listView;
  private BaseTextView emptyText;
  /**
   * Set only when the response holds at least one task.
   */
  private TaskAdapter adapter;

  public static TaskHistoryFragment newInstance() {
    TaskHistoryFragment taskHistoryFragment = new TaskHistoryFragment();
    return taskHistoryFragment;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    SecureHomeActivity activity = (SecureHomeActivity) getActivity();
    if (activity == null) return super.onCreateView(inflater, container, savedInstanceState);
    super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup rootView =
        (ViewGroup)
            inflater.inflate(R.layout.layout_fragment_task_history, container, false);

    listView = rootView.findViewById(R.id.task_history_list);
    emptyText = rootView.findViewById(R.id.empty_waiting_task_text);

    HashMap<String, String> params = new HashMap<>();
    // Sent as a string, like every value in this parameter map.
    params.put("size", "50");

    // The response arrives after onCreateView has returned, so the list starts empty and is filled
    // in the callback.
    activity.new RequestBuilder<ServiceTask[]>(
            RequestConstants.apiBaseUrl, "Vehicle/GetVehicleHistoryTasks", ServiceTask[].class)
        .setParameters(params)
        .setOverlayMode(OverlayMode.CONTENT_NOT_READY)
        .setResponseListener(
            new ResponseCallback<ServiceTask[]>() {
              @Override
              public void onSuccess(ServiceTask[] result) {

                // An empty array shows emptyText and leaves the list without an adapter.
                if (result.length > 0) {
                  adapter = new TaskAdapter(Arrays.asList(result));
                  listView.setAdapter(adapter);
                } else {
                  emptyText.setVisibility(View.VISIBLE);
                }
              }
            })
        .get();

    return rootView;
  }

  class TaskAdapter extends BaseAdapter {

    private List<ServiceTask> tasks;

    private TaskAdapter(List<ServiceTask> tasks) {
      this.tasks = tasks;
    }

    @Override
    public int getCount() {
      // A null list counts as zero rows.
      return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int i) {
      return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
      // Every row reports id 0.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      ServiceTask task = tasks.get(position);
      // Views are inflated and looked up only for new rows. Recycled rows reuse the holder stored
      // in their tag.
      if (convertView == null) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the root view gets no layout params from the list when
        // it is created.
        convertView = inflater.inflate(R.layout.view_task_history_list_cell, null);

        ViewHolder holder = new ViewHolder();
        holder.name = convertView.findViewById(R.id.name);
        holder.plate = convertView.findViewById(R.id.plate);
        holder.contact = convertView.findViewById(R.id.irtibat);
        holder.phone = convertView.findViewById(R.id.telefon);
        holder.service = convertView.findViewById(R.id.hizmet);
        holder.distance = convertView.findViewById(R.id.distance);
        holder.duration = convertView.findViewById(R.id.duration);
        holder.price = convertView.findViewById(R.id.price);

        convertView.setTag(holder);
      }
      final ViewHolder holder = (ViewHolder) convertView.getTag();

      // Html.fromHtml reads each string as HTML, so tags render as formatting and entities are
      // decoded. Name and surname are joined with a space.
      holder.name.setText(Html.fromHtml(task.getCustomer().getName() + " " + task.getCustomer().getSurname()));
      holder.plate.setText(Html.fromHtml(task.getPlateNumber()));
      holder.contact.setText(Html.fromHtml(Integer.toString(task.getCallCenterInfo().getContactId())));
      holder.phone.setText(Html.fromHtml(task.getCustomer().getMobilePhoneNumber()));
      // Every row shows the same fixed service text.
      holder.service.setText(Html.fromHtml("Garanti"));
      // Numbers are shown through Double.toString, so 12.5 becomes "12.5" and 12 becomes "12.0".
      holder.distance.setText(Html.fromHtml(Double.toString(task.getAvgKm())));
      holder.duration.setText(Html.fromHtml(Double.toString(task.getAvgTime())));
      holder.price.setText(Html.fromHtml(Double.toString(task.getAmount())));

      return convertView;
    }
  }

  /**
   * Static, so it holds no reference to the fragment. Each instance caches one row's text views.
   */
  private static class ViewHolder {

    BaseTextView name;
    BaseTextView plate;
    BaseTextView contact;
    BaseTextView phone;
    BaseTextView service;
    BaseTextView distance;
    BaseTextView duration;
    BaseTextView price;
  }
}
