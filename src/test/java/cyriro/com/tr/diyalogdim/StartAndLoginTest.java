/*
 * Walks the startup and login flow against a local ApiServer. NonSecureHomeActivity checks the
 * system version and the stored token and then starts the next screen. LoginActivity signs in and
 * fills the session held by AppInitializer. setUp starts the server, takes the shared session and
 * registers one vehicle whose plate, password and account fields the tests expect back. The
 * helpers wait for the next started activity, check its class and build it, so each test follows
 * the real chain of intents from screen to screen.
 */
package cyriro.com.tr.diyalogdim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cyriro.com.tr.diyalogdim.home.activity.ForceUpdateActivity;
import cyriro.com.tr.diyalogdim.home.activity.NonSecureHomeActivity;
import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;
import cyriro.com.tr.diyalogdim.login.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import storage.AppInitializer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private ApiServer server;
    private AppInitializer session;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The tests rely on this being the same session the activities read: a token set here is
        // what the launch sends to the server.
        session = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
        ApiServer.Vehicle vehicle = server.addVehicle("34ABC12", "gizli");
        vehicle.token = "t-1";
        vehicle.companyId = 7;
        vehicle.companyName = "Dim Yol";
        vehicle.customerName = "Ali Veli";
        vehicle.userId = 42;
    }

    /** Waits for the activity to start the next one and returns its intent. */
    private static Intent next(Activity activity) {
        // The next screen starts only after a server answer, so the looper runs until one is
        // queued. peek leaves it in place for getNextStartedActivity.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent launch() {
        return next(Robolectric.buildActivity(NonSecureHomeActivity.class).setup().get());
    }

    /**
     * Fails first if the intent targets a different activity, then builds that activity from the
     * intent so it sees the intent's extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Also used by HubLinkTest. It fills the plate and password fields and then clicks the login
     * button.
     */
    public static void login(LoginActivity activity, String plate, String password) {
        ((EditText) activity.findViewById(R.id.login_plate_text)).setText(plate);
        ((EditText) activity.findViewById(R.id.login_password_text)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void oldVersionLandsOnForceUpdate() {
        // These values form the Mobile/GetSystemInfo answer. With them the launch routes to
        // ForceUpdateActivity, which shows updateMessage and opens updateUrl.
        server.store.put("version", "1.0.2");
        server.store.put("supportedVersion", "1.0.1");
        server.store.put("updateMessage", "Yeni sürümü yükleyin");
        server.store.put("updateUrl", "http://127.0.0.1/app.apk");
        ForceUpdateActivity update = open(ForceUpdateActivity.class, launch());
        // System info is requested with a Channeltype header of 7.
        assertEquals("7", server.lastCall("Mobile/GetSystemInfo").headers.get("Channeltype"));
        assertEquals("Yeni sürümü yükleyin", text(update, R.id.force_update_text));

        // The update button starts an ACTION_VIEW intent on the stored updateUrl.
        update.findViewById(R.id.force_update_button).performClick();
        Intent view = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    @Test
    public void noTokenLandsOnLoginAndGoodLoginLandsOnHome() throws Exception {
        Intent intent = launch();
        // With no stored token, the launch goes to login without asking the server to check a
        // token.
        assertNull(server.lastCall("VehicleAuthentication/CheckVehicleAccessToken"));
        LoginActivity login = open(LoginActivity.class, intent);
        // A fresh login screen shows an empty message.
        assertEquals("", text(login, R.id.login_message_text));

        login(login, "34ABC12", "gizli");
        assertEquals(SecureHomeActivity.class.getName(), next(login).getComponent().getClassName());
        ApiServer.Vehicle vehicle = server.vehicles.get("34ABC12");
        // A good login stores the vehicle's token, status 1 and the user data as JSON. UserId
        // comes back as the string "42", although the vehicle holds the number 42.
        assertEquals(vehicle.token, session.getToken());
        assertEquals("1", session.getStatus());
        JSONObject user = new JSONObject(session.getUserData());
        assertEquals("34ABC12", user.getString("Plate"));
        assertEquals(7, user.getInt("CompanyId"));
        assertEquals("Dim Yol", user.getString("CompanyName"));
        assertEquals("Ali Veli", user.getString("CustomerName"));
        assertEquals("42", user.getString("UserId"));
    }

    @Test
    public void goodStoredTokenLandsOnHome() {
        session.setToken("t-1");
        assertEquals(SecureHomeActivity.class.getName(), launch().getComponent().getClassName());
        // The stored token is sent as the Token parameter of the check call.
        assertEquals("t-1", server.lastCall("VehicleAuthentication/CheckVehicleAccessToken").param("Token"));
    }

    @Test
    public void refusedTokenLandsOnLoginWithMessageAndClearedSession() {
        // The server does not know this token and refuses it. The launch then opens login with the
        // login-required message and clears the session: the token becomes null and the status
        // becomes empty rather than null.
        session.setToken("eski");
        session.setStatus("1");
        LoginActivity login = open(LoginActivity.class, launch());
        String message = login.getString(R.string.login_security_loginrequired);
        assertEquals(message, text(login, R.id.login_message_text));
        assertNull(session.getToken());
        assertEquals("", session.getStatus());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "34ABC12", "yanlis");
        // The message is filled only after the server answers, so the looper runs until it is
        // non-empty. A wrong password starts nothing and stores no token.
        TestSupport.idleUntil(() -> text(login, R.id.login_message_text).length() > 0);
        assertEquals("Plaka veya şifre hatalı.", text(login, R.id.login_message_text));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(session.getToken());
    }
}
