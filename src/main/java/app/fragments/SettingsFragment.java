/*
 * Shows the logged-in vehicle's plate and company, a switch for its active or passive status and a
 * logout button, all driven through the SecureHomeActivity host. onCreateView reads the stored
 * user JSON and status through AppInitializer and sets the switch from the status; only after that
 * does it attach the listeners. The switch posts Vehicle/ChangeStatus and, on success, writes the
 * new status back to AppInitializer and recolours the activity's drawer status. Logout posts
 * VehicleAuthentication/LogOut, clears the stored session and restarts at NonSecureHomeActivity.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import api.ErrorInfo;
import app.model.Vehicle;
import app.ui.overlay.BaseFragment;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;
import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.NonSecureHomeActivity;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import storage.AppInitializer;
import user.UserInfo;
import util2.DialogUtils;
import util2.GsonFactory;

import java.util.HashMap;
import java.util.List;

public class SettingsFragment extends BaseFragment {
    private Switch activeSwitch;
    private BaseButton logoutButton;
    private BaseTextView plateText;
    private BaseTextView companyText;
    /**
     * Status code as read from storage in onCreateView: "1" or "2" count as active, and "2" also
     * blocks switching to passive. A successful change below updates storage but not this field.
     */
    private String status;
    private boolean statusLoaded;

    /**
     * Built once per fragment and used to turn the stored user JSON into a UserInfo.
     */
    private final com.google.gson.Gson jsonParser = GsonFactory.createGson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SecureHomeActivity activity = (SecureHomeActivity) getActivity();

        if (activity == null)
            return super.onCreateView(inflater, container, savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_fragment_settings, container, false);

        activeSwitch = root.findViewById(R.id.settings_active_switch);
        logoutButton = root.findViewById(R.id.settings_logout_button);
        plateText = root.findViewById(R.id.settings_plate);
        companyText = root.findViewById(R.id.settings_company_name);

        // User data is stored as JSON; the plate and company name shown come from the parsed
        // UserInfo.
        String userInfoJson = AppInitializer.getInstance(activity).getUserData();

        UserInfo userInfo = jsonParser.fromJson(userInfoJson, UserInfo.class);

        plateText.setText(userInfo.getPlate());
        companyText.setText(userInfo.getCompanyName());

        status = AppInitializer.getInstance(activity).getStatus();
        statusLoaded = true;

        // Example: a stored "2" checks the switch and "0" leaves it unchecked. This runs before
        // the listener is attached, so the initial setChecked call posts no request.
        if(status.contentEquals("1") || status.contentEquals("2")) {
            activeSwitch.setChecked(true);
        }else {
            activeSwitch.setChecked(false);
        }

        activeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // This map shadows the status field, which is why the field is reached below as
                // SettingsFragment.this.status. It carries the single newStatus parameter.
                final HashMap<String, String> status = new HashMap<String, String>();

                if (isChecked) {
                    status.put("newStatus", "1");
                } else {
                    // Going passive is refused while the status is "2": a failure message is shown
                    // and the switch is turned back on, without posting "0".
                    if(SettingsFragment.this.status.contentEquals("2")) {
                        DialogUtils.showFailureMessage(getContext(), "Üzerinizde aktif görev varken durumunuzu Pasif statüsüne alamazsınız!");
                        activeSwitch.setChecked(true);
                        return;
                    }
                    status.put("newStatus", "0");
                }

                activity.new RequestBuilder<Vehicle>(RequestManager.RequestConstants.apiBaseUrl, "Vehicle/ChangeStatus", Vehicle.class)
                        .setOverlayMode(OverlayMode.CONTENT).setParameters(status)
                        .setResponseListener(new RequestManager.ResponseCallback<Vehicle>() {
                            @Override
                            public void onSuccess(Vehicle vehicle) {

                                DialogUtils.showInfoDialog(getContext(), R.string.home_fragment_settings_status_changed);

                                // The stored status changes only after the server accepts the
                                // change, and it takes the same value that was posted: "1" when
                                // switched on, "0" when off.
                                AppInitializer.getInstance(activity).setStatus(status.get("newStatus"));

                                // Switching on gives the drawer status a green background,
                                // switching off a red one.
                                if (isChecked) {
                                    activity.drawerStatus.setBackgroundResource(R.drawable.drawable_drawer_status_green);
                                } else {
                                    activity.drawerStatus.setBackgroundResource(R.drawable.drawable_drawer_status_red);
                                }
                            }
                        }).post();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.new RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "VehicleAuthentication/LogOut", Boolean.class)
                        .setOverlayMode(OverlayMode.CONTENT)
                        .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // Only a true result logs out; false shows a failure message and
                                // keeps the session.
                                if(aBoolean) {
                                    SecureHomeActivity.logOutVehicle(SecureHomeActivity.plate);
                                    Toast.makeText(getContext(), "Çıkış Yaptınız", Toast.LENGTH_SHORT).show();
                                    // The stored session is cleared and NonSecureHomeActivity is
                                    // started with NEW_TASK and CLEAR_TASK. This finishes the
                                    // current task's activities, so back navigation cannot return
                                    // to the secure screens.
                                    AppInitializer.getInstance(activity.getApplicationContext()).setSession("");
                                    final Intent i = new Intent(activity, NonSecureHomeActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    SettingsFragment.this.startActivity(i);
                                } else {
                                    DialogUtils.showFailureMessage(activity, "İşlem başarısız oldu");
                                }
                            }
                        }).setErrorListener(new RequestManager.ResultListListener() {
                    @Override
                    public void onListLoaded(List<ErrorInfo> errorInfoList) {
                        // Shows the message of the first error only; the list is expected to hold
                        // at least one entry.
                        ErrorInfo errorInfo = errorInfoList.get(0);
                        DialogUtils.showFailureMessage(activity, errorInfo.getMessage());
                    }
                }).post();
            }
        });

        return root;
    }

    /**
     * Takes no arguments; all content is read from AppInitializer when the view is built.
     */
    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

}
