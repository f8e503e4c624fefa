// Stand-in for the Facebook SDK 3 Response (com.facebook.Response): the request's HTTP
// connection and, unless it answered 2xx, its error.
package com.facebook;

import java.net.HttpURLConnection;

/**
 * There is no getGraphObject here, unlike the SDK's Response; only the connection and the error
 * are offered.
 */
public class Response {
    private final HttpURLConnection connection;
    private final FacebookRequestError error;

    Response(HttpURLConnection connection, FacebookRequestError error) {
        this.connection = connection;
        this.error = error;
    }

    /** The connection, or null when none could be made. */
    public HttpURLConnection getConnection() {
        return connection;
    }

    /** The error, or null on success. */
    public FacebookRequestError getError() {
        return error;
    }
}
