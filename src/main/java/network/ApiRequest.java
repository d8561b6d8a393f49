/*
 * Describes one call for RequestManager: where and how it is sent, what it carries, and where the
 * waiting overlay appears.
 */
package network;

import android.view.ViewGroup;

import java.util.Map;

import app.ui.overlay.OverlayMode;

/**
 * What RequestManager sends: address, method, parameters, headers, and how the wait is shown.
 */
public interface ApiRequest {

    HttpMethod getMethod();

    String getBaseUrl();

    String getEndpoint();

    /**
     * The parameters GET puts in the query.
     */
    Object getParams();

    /**
     * The JSON body other methods send, or null.
     */
    String getBody();

    /**
     * Query parameters added for every method, or null.
     */
    Map<String, String> getQueryParams();

    /**
     * Extra headers, or null; DefaultNetworkHandler adds them after the stored token, so a "Token"
     * entry here replaces it.
     */
    Map<String, String> getHeaders();

    OverlayMode getOverlayMode();

    /**
     * The container of the overlay, or null for the activity's content layout.
     */
    ViewGroup getContainer();

    boolean isCacheEnabled();
}
