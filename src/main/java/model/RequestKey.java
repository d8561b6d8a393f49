/*
 * Builds a map key from an ApiRequest by copying its method name, addresses and container, with
 * the parameters turned into JSON so that two parameter objects with the same content match.
 */
package model;

import java.util.Objects;

import network.ApiRequest;
import util2.GsonFactory;

/**
 * What identifies a request: method, base url, endpoint, parameters (compared as JSON) and the
 * container its overlay is shown in, so two screens may each ask the same thing at once.
 */
public class RequestKey {

    private final String method;
    private final String baseUrl;
    private final String endpoint;
    private final String params;
    private final Object container;

    public RequestKey(ApiRequest request) {
        // String.valueOf turns a null method into "null" rather than throwing, so method is never
        // null and equals can call method.equals.
        method = String.valueOf(request.getMethod());
        baseUrl = request.getBaseUrl();
        endpoint = request.getEndpoint();
        // Gson writes null params as the string "null", so params is never null either.
        params = GsonFactory.createGson().toJson(request.getParams());
        container = request.getContainer();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestKey)) {
            return false;
        }
        RequestKey other = (RequestKey) o;
        // The container is compared by identity, matching identityHashCode in hashCode; baseUrl
        // and endpoint may be null and Objects.equals handles that.
        return method.equals(other.method) && Objects.equals(baseUrl, other.baseUrl)
                && Objects.equals(endpoint, other.endpoint) && params.equals(other.params) && container == other.container;
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, baseUrl, endpoint, params, System.identityHashCode(container));
    }
}
