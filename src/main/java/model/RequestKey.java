package model;

import java.util.Objects;

import network.ApiRequest;
import util2.GsonFactory;

/**
 * What identifies a request: method, base url, endpoint and parameters (compared as JSON).
 */
public class RequestKey {

    private final String method;
    private final String baseUrl;
    private final String endpoint;
    private final String params;

    public RequestKey(ApiRequest request) {
        method = String.valueOf(request.getMethod());
        baseUrl = request.getBaseUrl();
        endpoint = request.getEndpoint();
        params = GsonFactory.createGson().toJson(request.getParams());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RequestKey)) {
            return false;
        }
        RequestKey other = (RequestKey) o;
        return method.equals(other.method) && Objects.equals(baseUrl, other.baseUrl)
                && Objects.equals(endpoint, other.endpoint) && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, baseUrl, endpoint, params);
    }
}
