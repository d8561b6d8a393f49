/*
 * Lets RequestManager hand context, headers and the screen's reaction to a request to one object:
 * onRequestStarted comes first, then onSuccess or onError with the result.
 */
package network;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.Map;

import app.ui.overlay.RequestManager;

/**
 * What RequestManager calls around each request.
 */
public interface NetworkHandler {

    Context getContext();

    /**
     * The headers of the request last started.
     */
    Map<String, String> getHeaders();

    /**
     * Records the request whose headers getHeaders returns afterwards, so it has to run before
     * those headers are asked for.
     */
    void onRequestStarted(ApiRequest request);

    <K> void onSuccess(ApiRequest request, RequestManager.ResponseCallback<K> responseListener, K response);

    <K> void onError(VolleyError error, ApiRequest request, Class<K> cls, RequestManager.ResponseCallback<K> responseListener, RequestManager.ResultListListener errorListener);
}
