/*
 * Decides where the app starts: onCreate sends a GET for system info, and the response's version
 * fields decide between the force update screen and checkVehicleAccess. checkVehicleAccess reads
 * the token held by AppInitializer and, when one exists, posts it for validation; the result leads
 * to the secure home or to login. Every path ends by starting the next activity as the root of a
 * new task, so this activity never stays in the back stack.
 */
package cyriro.com.tr.diyalogdim.home.activity;

import android.content.Intent;
import android.os.Bundle;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.login.activity.LoginActivity;

import app.ui.overlay.BaseActivity;
import app.ui.overlay.OverlayMode;
import app.ui.overlay.RequestManager;

import storage.AppInitializer;

import api.ErrorInfo;

import intents.ActivityIntentBuilder;

import system.SystemInfo;

import requests.AccessTokenRequest;

import util.EmptyTextChecks;

import java.util.HashMap;
import java.util.List;

/**
 * Entry activity which checks the application version and the stored vehicle access token,
 * then forwards to the force update, secure home or login screen.
 */
public class NonSecureHomeActivity extends BaseActivity {

    /**
     * Initializes the non secure activity with given saved instance state.
     *
     * @see BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_nonsecure);

        // The request carries a channelType header built from the integer 7 as text.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("channelType", Integer.toString(7));

        // The version check runs first because the token check is only reached from its success
        // callback.
        new BaseActivity.RequestBuilder<SystemInfo>(RequestManager.RequestConstants.apiBaseUrl, "Mobile/GetSystemInfo", SystemInfo.class)
                .setOverlayMode(OverlayMode.CONTENT_NOT_READY)
                .setHeaders(header)
                .setResponseListener(new RequestManager.ResponseCallback<SystemInfo>() {

                    @Override
                    public void onSuccess(SystemInfo response) {
                        // Both fields are compared to the string "1.0.3", and the app continues if
                        // either one matches. For example, version "1.0.4" with supportedVersion
                        // "1.0.3" goes on to checkVehicleAccess, while "1.0.4" with "1.0.2" goes
                        // to the force update screen. A null response also goes to the force
                        // update screen.
                        if (response == null || (!"1.0.3".contentEquals(response.getVersion()) && !"1.0.3".contentEquals(response.getSupportedVersion()))) {
                            // The whole response is passed under the "forceUpdateResponse" key,
                            // which ForceUpdateActivity reads for its message and download URL.
                            Intent intent = new ActivityIntentBuilder(NonSecureHomeActivity.this, ForceUpdateActivity.class).withExtra("forceUpdateResponse", response).build();
                            // NEW_TASK together with CLEAR_TASK removes the existing task, so
                            // pressing back cannot return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            checkVehicleAccess();
                        }

                    }
                }).get();

    }

    /**
     * Non secure mode does not need toolbar.
     *
     * @see app.ui.overlay.BaseActivity#hasToolbar()
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Checks the stored vehicle access token with the web service if there is one, else goes to login screen.
     */
    protected void checkVehicleAccess() {


        AppInitializer appInitializer = AppInitializer.getInstance(this.getApplicationContext());
        String token = appInitializer.getToken();

        // An empty token skips the web service and goes straight to login.
        if (!EmptyTextChecks.isEmpty(token)) {
            AccessTokenRequest accessTokenRequest = new AccessTokenRequest();
            accessTokenRequest.setToken(token);

            // The token is sent as the body of a POST, with response caching turned off further
            // down.
            new BaseActivity.RequestBuilder<Boolean>(RequestManager.RequestConstants.apiBaseUrl, "VehicleAuthentication/CheckVehicleAccessToken", Boolean.class)
                    .setOverlayMode(OverlayMode.CONTENT)
                    .setParameters(accessTokenRequest)
                    .setResponseListener(new RequestManager.ResponseCallback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean response) {
                            // A true response means the service accepted the token.
                            if (response) {
                                Intent intent = new ActivityIntentBuilder(NonSecureHomeActivity.this, SecureHomeActivity.class).build();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            } else {
                                // A rejected token clears the stored state before the login screen
                                // opens with the login-required message.
                                AppInitializer.getInstance(NonSecureHomeActivity.this.getApplicationContext()).clear();
                                Intent intent = new ActivityIntentBuilder(NonSecureHomeActivity.this, LoginActivity.class).build();
                                intent.putExtra("ERRORMESSAGE", NonSecureHomeActivity.this.getResources().getString(R.string.login_security_loginrequired));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                            }
                        }
                    }).setCacheEnabled(false)
                    .setErrorListener(new RequestManager.ResultListListener() {
                        // Request errors are handled like a rejected token: the stored state is
                        // cleared and the user is sent to login.
                        @Override
                        public void onListLoaded(List<ErrorInfo> result) {
                            AppInitializer.getInstance(NonSecureHomeActivity.this.getApplicationContext()).clear();
                            Intent intent = new ActivityIntentBuilder(NonSecureHomeActivity.this, LoginActivity.class).build();
                            // A single error with code "0" shows the login required message instead of the service message.
                            if (result.size() == 1 && "0".equals(result.get(0).getCode())) {
                                intent.putExtra("ERRORMESSAGE", NonSecureHomeActivity.this.getResources().getString(R.string.login_security_loginrequired));
                            } else {
                                // Any other error list shows the message of its first entry.
                                intent.putExtra("ERRORMESSAGE", result.get(0).getMessage());
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }).post();

        } else {
            // No ERRORMESSAGE extra is set here, so the login screen opens without an error
            // message.
            Intent intent = new ActivityIntentBuilder(NonSecureHomeActivity.this, LoginActivity.class).build();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }


    }

}
