/*
 * Drives the app's request chain from a BaseActivity screen against a local ApiServer that is
 * started for each test. A RequestBuilder made with activity.new sends a GET or POST and shows a
 * process overlay in the content layout while the request is pending. It then delivers the parsed
 * Result to the response listener, or a list of ErrorInfo to the error listener. The tests check
 * the headers and token sent, duplicate suppression, the fallback failure dialog and the GET URL
 * format. setUp registers the Test/Echo handler before the activity is built, and tearDown stops
 * the server.
 */
package app.ui.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ErrorInfo;
import cyriro.com.tr.diyalogdim.R;
import network.HttpMethod;
import network.SimpleApiRequest;
import server.ApiServer;
import storage.AppInitializer;
import support.TestSupport;

/** The request chain (RequestBuilder, RequestManager, GsonRequest, DefaultNetworkHandler) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestPlumbingTest {

    /** A plain screen on the app's base layout. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the AppCompat base builds its views
            // under it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        protected boolean hasToolbar() {
            return false;
        }
    }

    /** The "Result" of the test endpoint: JSON {"Name":..,"Token":..}. */
    static class Echo {
        /**
         * The echo handler returns the keys Name and Token, and the tests expect their values in
         * these lower-case fields.
         */
        String name;
        String token;
    }

    private ApiServer server;
    private HostActivity activity;
    /**
     * Collects every value passed to a response listener, in arrival order. The tests wait on its
     * size.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The handler echoes the name parameter and the Token header back, so a test can see
        // exactly what the client sent.
        server.on("Test/Echo", call -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("Name", call.param("name"));
            result.put("Token", call.headers.get("Token"));
            return result;
        });
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ViewGroup content() {
        return activity.findViewById(R.id.content_layout);
    }

    private BaseActivity.RequestBuilder<Echo> echo(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        // Each builder uses the shared apiBaseUrl and the Test/Echo endpoint. The caller can add
        // headers and then chooses get or post.
        return activity.new RequestBuilder<>(RequestManager.RequestConstants.apiBaseUrl, "Test/Echo", Echo.class)
                .setParameters(params)
                .setResponseListener(answers::add);
    }

    @Test
    public void answerReachesCallbackWithTokenAndOverlayComesAndGoes() {
        // The stored session token is expected to travel as the Token header, which the echo
        // handler returns.
        AppInitializer.getInstance(activity).setToken("tok-1");
        Map<String, String> headers = Collections.singletonMap("channelType", "7");

        echo("ayşe").setHeaders(headers).get();
        // The overlay is checked right after get() returns, before the looper runs, so it must be
        // in place while the request is pending.
        assertNotNull(content().findViewWithTag("PROCESS_OVERLAY"));

        TestSupport.idleUntil(() -> answers.size() == 1);
        Echo echo = (Echo) answers.get(0);
        assertEquals("ayşe", echo.name);
        assertEquals("tok-1", echo.token);
        // The header set as channelType is read back on the server under the key Channeltype.
        assertEquals("7", server.lastCall("Test/Echo").headers.get("Channeltype"));
        // Once the answer is delivered, the overlay is gone again.
        assertNull(content().findViewWithTag("PROCESS_OVERLAY"));
    }

    @Test
    public void overlaySetBackToNoneHidesAndLetsTapsThrough() {
        DelayedProgressOverlay overlay = new DelayedProgressOverlay(activity);
        overlay.setMode(OverlayMode.WINDOW);
        // Setting NONE after WINDOW must both hide the overlay and clear the activity's
        // touchBlocked flag. If either stayed set, taps would not reach the screen.
        overlay.setMode(OverlayMode.NONE);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertFalse(activity.touchBlocked);
    }

    @Test
    public void duplicateIsRefusedWhilePendingAndSentAgainAfterwards() {
        echo("a").get();
        // The second identical request is issued while the first is still pending, so it is
        // refused and only one answer arrives.
        echo("a").get();
        TestSupport.idleUntil(() -> answers.size() == 1);
        // After the first answer has arrived, the same request is accepted again, which gives two
        // calls in total.
        echo("a").get();
        TestSupport.idleUntil(() -> answers.size() == 2);
        int sent = 0;
        // Iterates over a copy of server.calls so the loop does not walk the live list.
        for (ApiServer.Call call : new ArrayList<>(server.calls)) {
            sent += call.endpoint.equals("Test/Echo") ? 1 : 0;
        }
        assertEquals(2, sent);
    }

    @Test
    public void refusalReachesErrorListenerAsErrorInfos() {
        server.on("Test/Refuse", call -> {
            // Throwing Refusal makes the server answer with an error code and message instead of a
            // result.
            throw new ApiServer.Refusal("12", "Görev " + call.param("TaskId") + " reddedildi");
        });
        Map<String, Object> body = new HashMap<>();
        body.put("TaskId", 5);
        List<List<ErrorInfo>> errors = new ArrayList<>();

        activity.new RequestBuilder<Echo>(RequestManager.RequestConstants.apiBaseUrl, "Test/Refuse", Echo.class)
                .setParameters(body)
                .setResponseListener(answers::add)
                .setErrorListener(errors::add)
                .post();

        // The error listener receives one list per failed request. This refusal yields a single
        // ErrorInfo with code 12 and a message built from TaskId 5.
        TestSupport.idleUntil(() -> errors.size() == 1);
        assertEquals("POST", server.lastCall("Test/Refuse").method);
        assertEquals(1, errors.get(0).size());
        assertEquals("12", errors.get(0).get(0).getCode());
        assertEquals("Görev 5 reddedildi", errors.get(0).get(0).getMessage());
        // A refused call never reaches the response listener, and the overlay is removed on
        // failure too.
        assertEquals(0, answers.size());
        assertNull(content().findViewWithTag("PROCESS_OVERLAY"));
    }

    @Test
    public void missingResultWithoutErrorListenerShowsFailureDialog() {
        // A null handler result gives an answer with no Result. Because no error listener is set,
        // the screen falls back to the common failure dialog.
        server.on("Test/Nothing", call -> null);

        activity.new RequestBuilder<Echo>(RequestManager.RequestConstants.apiBaseUrl, "Test/Nothing", Echo.class)
                .setResponseListener(answers::add)
                .get();

        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.common_failure_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(0, answers.size());
    }

    @Test
    public void getUrlCarriesEncodedParamsWithTrailingAmpersand() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Size", "50");
        params.put("q", "a b&c");
        SimpleApiRequest request = new SimpleApiRequest("http://127.0.0.1/api/", "Vehicle/GetVehicleHistoryTasks",
                params, null, HttpMethod.GET, OverlayMode.NONE, true);

        // GsonRequest is built with null collaborators because only getUrl is called on it.
        GsonRequest<Echo> gsonRequest = new GsonRequest<>(null, null, request, Echo.class, null, null);

        // Parameters come out in LinkedHashMap insertion order and are form-encoded, so the space
        // becomes + and the & becomes %26. Every pair ends with &, which leaves a trailing & on
        // the URL.
        assertEquals("http://127.0.0.1/api/Vehicle/GetVehicleHistoryTasks?Size=50&q=a+b%26c&", gsonRequest.getUrl());
    }
}
