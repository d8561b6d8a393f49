/*
 * Binds the network callbacks to one BaseActivity. onRequestStarted records the request and shows
 * its overlay, in the request's container or over the content layout, and onSuccess and onError
 * remove that overlay before passing the answer on. getHeaders merges the stored token with the
 * headers of the request most recently started, so it relies on onRequestStarted having run for
 * the request being sent. Errors always become a non-empty list of ErrorInfo.
 */
package network;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ErrorInfo;
import app.ui.overlay.BaseActivity;
import app.ui.overlay.RequestManager;
import storage.AppInitializer;
import util2.DialogUtils;
import util2.GsonFactory;

/**
 * Shows each request's overlay in its activity, hands the answer to the callbacks and turns an
 * error answer into the ErrorInfo list; without an error listener the first message is shown in a
 * failure dialog.
 */
public class DefaultNetworkHandler implements NetworkHandler {

    private final BaseActivity activity;
    /**
     * Only the latest request is kept; with several in flight, getHeaders uses whichever started
     * last.
     */
    private ApiRequest startedRequest;

    public DefaultNetworkHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * The stored token as "Token", then the started request's own headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read on every call, so a token saved after login is picked up; a null token adds no
        // header, while an empty one is still sent.
        String token = AppInitializer.getInstance(activity).getToken();
        if (token != null) {
            headers.put("Token", token);
        }
        if (startedRequest != null && startedRequest.getHeaders() != null) {
            // Put after the token, so a request's own "Token" header wins.
            headers.putAll(startedRequest.getHeaders());
        }
        return headers;
    }

    @Override
    public void onRequestStarted(ApiRequest request) {
        startedRequest = request;
        if (request.getContainer() != null) {
            activity.showOverlayIn(request.getOverlayMode(), request.getContainer());
        } else {
            activity.showOverlay(request.getOverlayMode());
        }
    }

    @Override
    public <K> void onSuccess(ApiRequest request, RequestManager.ResponseCallback<K> responseListener, K response) {
        // The overlay is removed before the callback runs, so it is gone even if the callback
        // throws.
        activity.removeProcessOverlay(request.getContainer());
        if (responseListener != null) {
            responseListener.onSuccess(response);
        }
    }

    @Override
    public <K> void onError(VolleyError error, ApiRequest request, Class<K> cls, RequestManager.ResponseCallback<K> responseListener, RequestManager.ResultListListener errorListener) {
        activity.removeProcessOverlay(request.getContainer());
        List<ErrorInfo> errors = toErrorInfos(error);
        if (errorListener != null) {
            errorListener.onListLoaded(errors);
        } else {
            // toErrorInfos never returns an empty list, so get(0) always has a message to show.
            DialogUtils.showFailureMessage(activity, errors.get(0).getMessage());
        }
    }

    /**
     * The "Errors" of the answer envelope; without them one ErrorInfo with code "0" and the
     * error's own message.
     */
    private static List<ErrorInfo> toErrorInfos(VolleyError error) {
        // Only a body that came with the error is parsed; Volley timeouts and connection failures
        // carry no networkResponse.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JsonElement answer = JsonParser.parseString(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                JsonElement list = answer.isJsonObject() ? ((JsonObject) answer).get("Errors") : null;
                // A missing, non-array or empty Errors value falls through like an unparseable
                // body; for example {"Errors":[]} yields the single entry with code "0".
                if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
                    // Copied into an ArrayList so the listener gets a list it may modify.
                    return new ArrayList<>(Arrays.asList(GsonFactory.createGson().fromJson(list, ErrorInfo[].class)));
                }
            } catch (RuntimeException e) {
                // not an envelope: fall through
            }
        }
        // getMessage is null for many Volley errors, so toString is used then.
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        return new ArrayList<>(Collections.singletonList(new ErrorInfo("0", message)));
    }
}
