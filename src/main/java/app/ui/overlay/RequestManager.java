/*
 * Sends ApiRequests through Volley as GsonRequests and reports each stage to the NetworkHandler.
 * execute drops a request whose RequestKey equals one still pending, tells the handler it started,
 * and wraps success and error so the handler receives them together with the caller's listeners.
 * Each request gets a single attempt limited to RequestConstants.timeoutMs, and cancelAll cancels
 * whatever is still pending and empties the map.
 */
package app.ui.overlay;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import api.ErrorInfo;
import model.RequestKey;
import network.ApiRequest;
import network.NetworkHandler;
import queue.RequestQueueProvider;
import com.android.volley.DefaultRetryPolicy;
import util2.GsonFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManager {

    /**
     * Shared with each GsonRequest, which removes its own entry on the queue's worker thread, so
     * the map is a concurrent one. cancelAll clears the rest.
     */
    private Map<Request, RequestKey> pendingRequests;
    private NetworkHandler networkHandler;


    public RequestManager(NetworkHandler p_networkHandler) {
        pendingRequests = new ConcurrentHashMap<Request, RequestKey>();
        networkHandler = p_networkHandler;
    }

    private <T> void enqueue(Request<T> request, int mediumTimeoutMs) {

        request.setTag(networkHandler);

        // Specify a timeout for the request
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                mediumTimeoutMs,
                0,
                1.0F
        );
        request.setRetryPolicy(policy);


        // Add the request to the requestQueue
        RequestQueueProvider.getInstance(networkHandler.getContext(), null).add(request);
    }

    public void cancelAll() {
        // Iterating the concurrent map tolerates requests removing themselves meanwhile; a
        // cancelled Volley request delivers no response.
        for (Map.Entry<Request, RequestKey> requestInfo : pendingRequests.entrySet()) {
            requestInfo.getKey().cancel();
        }

        pendingRequests.clear();

    }

    public <K> void execute(final ApiRequest request, final Class<K> cls, final ResponseCallback<K> responseListener, final ResultListListener errorListener) {

        // A duplicate is dropped silently: neither onRequestStarted nor any listener is called for
        // it.
        if (pendingRequests.containsValue(new RequestKey(request))) {
            return;
        }

        networkHandler.onRequestStarted(request);
        // Headers are read once here, so later changes in the handler do not affect this request.
        Map<String, String> headers = networkHandler.getHeaders();
        Request gsonRequest = new GsonRequest<K>(
                pendingRequests,
                headers, request, cls,
                // 1. Network request succeeded
                new Response.Listener<K>() {
                    @Override
                    public void onResponse(K response) {

                        // call the global response listener
                        networkHandler.onSuccess(request, responseListener, response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        networkHandler.onError(error, request, cls, responseListener, errorListener);
                    }
                }
        );

        // Recorded before enqueueing, so the request can remove itself when it finishes.
        pendingRequests.put(gsonRequest, new RequestKey(request));
        enqueue(gsonRequest, RequestConstants.timeoutMs);
    }

    public static class RequestConstants {
        public static String apiBaseUrl;
        public static String webBaseUrl;
        /**
         * Read on every execute, so a change applies to later requests; a static int that is never
         * assigned stays 0.
         */
        public static int timeoutMs;
    }

    //region Interfaces

    /**
     * Interface representing a {@link Request} callbacks.
     *
     * @param <T> the {@link Request} expected response type
     */
    public interface ResponseCallback<T> {
        void onSuccess(T response);
    }

    public interface ResultListListener {
        void onListLoaded(List<ErrorInfo> results);
    }

    //endregion


}
