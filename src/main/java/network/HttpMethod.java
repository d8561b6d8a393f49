/*
 * Limits requests to GET and POST, each carrying Volley's matching method constant for building
 * the request.
 */
package network;

import com.android.volley.Request;

public enum HttpMethod {
    GET(Request.Method.GET),
    POST(Request.Method.POST);

    private final int code;

    HttpMethod(int code) {
        this.code = code;
    }

    /**
     * The Volley {@link Request.Method} code.
     */
    public int getCode() {
        return code;
    }
}
