/*
 * An ApiRequest built from constructor values; the seven-argument constructor takes any method and
 * the shorter one fixes POST. Only the container is set afterwards, and it must be set before the
 * request starts, because RequestKey copies it on construction and DefaultNetworkHandler reads it
 * in onRequestStarted. getBody turns the parameters into JSON on each call.
 */
package network;

import android.view.ViewGroup;

import java.util.Map;

import app.ui.overlay.OverlayMode;
import util2.GsonFactory;

public class SimpleApiRequest implements ApiRequest {

    private final String url;
    private final String endpoint;
    private final Object params;
    private final Map<String, String> headers;
    private final HttpMethod method;
    private final OverlayMode overlayMode;
    private final boolean cacheEnabled;
    /**
     * Null until setContainer is called, which puts the overlay over the activity's content
     * layout.
     */
    private ViewGroup container;

    public SimpleApiRequest(String url, String endpoint, Object params, Map<String, String> headers, HttpMethod method, OverlayMode overlayMode, boolean cacheEnabled) {
        this.url = url;
        this.endpoint = endpoint;
        this.params = params;
        this.headers = headers;
        this.method = method;
        this.overlayMode = overlayMode;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * A POST request.
     */
    public SimpleApiRequest(String url, String endpoint, Object params, Map<String, String> headers, OverlayMode overlayMode, boolean cacheEnabled) {
        this(url, endpoint, params, headers, HttpMethod.POST, overlayMode, cacheEnabled);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public Object getParams() {
        return params;
    }

    /**
     * GET sends its parameters in the query; other methods send them as JSON.
     */
    @Override
    public String getBody() {
        // GET or null params give no body; a POST with the map {a=1} gives the body {"a":"1"}.
        if (HttpMethod.GET.equals(method) || params == null) {
            return null;
        }
        // A new Gson is made each call, so the JSON is rebuilt whenever getBody is read.
        return GsonFactory.createGson().toJson(params);
    }

    @Override
    public Map<String, String> getQueryParams() {
        // Always null, so no extra query parameters are added for any method.
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public OverlayMode getOverlayMode() {
        return overlayMode;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
