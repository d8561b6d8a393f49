/*
 * Volley request that turns an ApiRequest into a URL, sends its body as JSON and unwraps the
 * server's envelope with Gson. The URL is the base URL plus the endpoint, then, for GET, the
 * parameters object as an encoded query, then the request's query parameters. Parsing reads a
 * ResponseStatus, treats code 0 or a missing Result member as an error, and deserializes Result
 * into the response class. The request removes itself from RequestManager's shared pending map
 * when it parses a response or delivers an error, so an equal request can be sent again.
 */
package app.ui.overlay;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import model.RequestKey;
import model.ResponseStatus;
import network.ApiRequest;
import network.HttpMethod;
import com.google.gson.reflect.TypeToken;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.NetworkResponse;
import util2.GsonFactory;

public class GsonRequest<T> extends JsonRequest<T> {

    private final Gson gson = GsonFactory.createGson();
    private final Class<T> responseClass;
    private final Map<String, String> headers;
    private final Map<Request, RequestKey> pendingRequests;

    public GsonRequest(Map<Request, RequestKey> p_pendingRequests, Map<String, String> p_headers, ApiRequest request, Class<T> responseType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // buildUrl is static because it runs inside the super call, before any field is set.
        super(request.getMethod().getCode(), buildUrl(request), request.getBody(), listener, errorListener);
        pendingRequests = p_pendingRequests;
        headers = p_headers;
        responseClass = responseType;
    }


    /**
     * Generate the request URL with its parameters.
     *
     * @param request the {@link ApiRequest} which provides both a url and a user-defined parameters map
     * @return a {@link String} representing the url with concatenated parameters.
     */
    private static String buildUrl(ApiRequest request) {

        // first concatenate the base url with our endpoint
        String url = request.getBaseUrl() + request.getEndpoint();

        // then, if some parameters are sent, and, if it is a GET request
        // we will also need to provide some parameters
        Map<String, String> objectMap;

        // The params object is serialized to JSON and read back as a string map, so it must be a
        // flat object: Gson turns numbers and booleans into strings, and a nested object fails
        // with JsonSyntaxException.
        if (HttpMethod.GET.equals(request.getMethod())) {
            if (request.getParams() != null) {
                Gson gson = GsonFactory.createGson();
                objectMap = gson.fromJson(
                        gson.toJson(request.getParams()),
                        new TypeToken<Map<String, String>>() {
                        }.getType()
                );


                if (objectMap != null) {
                    // Each pair is encoded as key=value followed by &, so the result keeps a
                    // trailing &; an empty map leaves a bare ?.
                    StringBuilder builder = new StringBuilder();

                    // complete the url with ? for GET parameters
                    builder.append("?");

                    for (Map.Entry<String, String> entry : objectMap.entrySet()) {
                        String key = entry.getKey(), value = entry.getValue();
                        try {
                            builder.append(URLEncoder.encode(key, "UTF-8"));
                            builder.append("=");
                            builder.append(URLEncoder.encode(value, "UTF-8"));
                            builder.append("&");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    url += builder;
                }
            }
        }

        objectMap = request.getQueryParams();
        if (objectMap != null) {
            StringBuilder builder = new StringBuilder();
            // Example: base b, endpoint /e and GET params {a: 1} give b/e?a=1&; the last character
            // is &, so no ? is added, and query params {q: x y} then give b/e?a=1&q=x+y&.
            char lastChar = url.charAt(url.length() - 1);
            // complete the url with ? if not already provided in the request parameters.
            if (!(lastChar == '?' || lastChar == '&')) {
                builder.append("?");
            }

            for (Map.Entry<String, String> entry : objectMap.entrySet()) {
                String key = entry.getKey(), value = entry.getValue();
                try {
                    builder.append(URLEncoder.encode(key, "UTF-8"));
                    builder.append("=");
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                    builder.append("&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            url += builder;
        }

        return url;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {

            // Runs on Volley's worker thread; the entry is removed before parsing, so even a
            // failed parse frees the request key.
            if (pendingRequests != null) {
                pendingRequests.remove(GsonRequest.this);
            }
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // A body with code 0 counts as a failure and reaches the error listener as a plain
            // VolleyError.
            ResponseStatus info = gson.fromJson(json, ResponseStatus.class);
            if (info.getCode() == 0)
                return Response.error(new VolleyError(response));
            else {
                // Only the Result member is mapped to responseClass; the rest of the envelope is
                // dropped.
                JsonElement el = new JsonParser().parse(json).getAsJsonObject().get("Result");

                if (el == null) {
                    return Response.error(new VolleyError(response));
                }
                return Response.success(
                        gson.fromJson(el, responseClass),
                        HttpHeaderParser.parseCacheHeaders(response)
                );
            }


        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {

        // Covers failures that never reach parseNetworkResponse, such as timeouts, so these
        // requests also leave the pending map.
        if (pendingRequests != null) {
            pendingRequests.remove(GsonRequest.this);
        }

        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // Volley's default headers are copied first, so a header from the handler with the same
        // name replaces the default.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> tmpParams = super.getHeaders();

        if (tmpParams != null) {
            params.putAll(tmpParams);
        }

        if (headers != null) {
            params.putAll(headers);
        }

        return params;
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        return super.getParams();
    }
}
