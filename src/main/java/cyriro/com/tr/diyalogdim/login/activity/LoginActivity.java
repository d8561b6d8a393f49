/*
 * Lets the vehicle sign in. onCreate binds the message, plate and password views, shows any
 * message handed in by the starting intent and wires the button to login. login posts the two
 * typed fields as a map; on success it saves token, user JSON and status through AppInitializer
 * and then replaces the whole task with SecureHomeActivity, and on failure the first error message
 * goes into the message view.
 */
package cyriro.com.tr.diyalogdim.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;

import cyriro.com.tr.diyalogdim.R;
import cyriro.com.tr.diyalogdim.components.buttons.BaseButton;
import cyriro.com.tr.diyalogdim.components.inputviews.BaseEditText;
import cyriro.com.tr.diyalogdim.components.textviews.BaseTextView;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

import app.ui.overlay.BaseActivity;
import app.ui.overlay.RequestManager;

import api.ErrorInfo;

import intents.ActivityIntentBuilder;

import storage.AppInitializer;

import java.util.HashMap;
import java.util.List;

/**
 * Login screen of the vehicle: sends the plate and password to VehicleAuthentication/Login, stores
 * the returned token, user data and status, then opens the secure home screen.
 */
public class LoginActivity extends BaseActivity {

    /** Shows the message passed in the ERRORMESSAGE extra or the one of a refused login. */
    private BaseTextView messageText;

    private BaseEditText plateText;

    private BaseEditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_login);

        messageText = findViewById(R.id.login_message_text);
        plateText = findViewById(R.id.login_plate_text);
        passwordText = findViewById(R.id.login_password_text);
        // When the extra is absent getStringExtra gives null and the message view is left empty.
        messageText.setText(getIntent().getStringExtra("ERRORMESSAGE"));

        BaseButton loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Login screen has no toolbar, like the other screens before the session.
     *
     * @see app.ui.overlay.BaseActivity#hasToolbar()
     */
    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Sends the credentials; the answer carries the token, the user data and the status.
     */
    protected void login() {
        // The keys are the JSON names sent to the server; the typed texts go as they are,
        // untrimmed and possibly empty.
        HashMap<String, String> credentials = new HashMap<String, String>();
        credentials.put("Plate", plateText.getText().toString());
        credentials.put("Password", passwordText.getText().toString());

        // JsonObject.class is the type the answer is parsed into, so its fields are read below by
        // name.
        new RequestBuilder<JsonObject>(RequestManager.RequestConstants.apiBaseUrl, "VehicleAuthentication/Login", JsonObject.class)
                .setParameters(credentials)
                .setResponseListener(new RequestManager.ResponseCallback<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject response) {
                        // Each of Token, User and Status must be present: get returns null for a
                        // missing key and the following call throws. Each setter writes to
                        // SharedPreferences at once.
                        AppInitializer appInitializer = AppInitializer.getInstance(LoginActivity.this.getApplicationContext());
                        appInitializer.setToken(response.get("Token").getAsString());
                        // The User object is stored as its raw JSON text, not parsed here.
                        appInitializer.setUserData(response.get("User").toString());
                        appInitializer.setStatus(response.get("Status").getAsString());

                        Intent intent = new ActivityIntentBuilder(LoginActivity.this, SecureHomeActivity.class).build();
                        // NEW_TASK with CLEAR_TASK removes the login screen and everything under
                        // it, so Back from the home screen does not come back here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .setErrorListener(new RequestManager.ResultListListener() {

                    @Override
                    public void onListLoaded(List<ErrorInfo> result) {
                        // Only the first error's message is shown; any further entries are
                        // ignored.
                        messageText.setText(result.get(0).getMessage());
                    }
                }).post();
    }
}
