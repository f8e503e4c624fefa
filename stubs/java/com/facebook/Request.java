// Stand-in for the Facebook SDK 3 Request (com.facebook.Request): sends its parameters
// form-encoded over HTTP to the Graph base URL + path. The base URL is the "graph_endpoint"
// setting (default https://graph.facebook.com) in the default preferences.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Request {
    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** Sends the request off the main thread; the callback gets the response on the main thread. */
    public void executeAsync() {
        // This returns void, where the SDK's executeAsync returns a RequestAsyncTask.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final Response response = execute();
                mainHandler.post(new Runnable() {
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private Response execute() {
        try {
            String baseUrl = PreferenceManager.getDefaultSharedPreferences(session.getApplicationContext())
                    .getString("graph_endpoint", "https://graph.facebook.com");
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + graphPath).openConnection();
            connection.setRequestMethod(httpMethod.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // Only the given parameters are sent, with no access_token added from the session as
            // the SDK adds.
            out.write(formEncode(parameters).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code / 100 == 2) {
                return new Response(connection, null);
            }
            // The error message is the HTTP code followed by the raw body, where the SDK parses
            // the JSON error into separate codes and a type.
            return new Response(connection, new FacebookRequestError(code + " " + readAll(connection.getErrorStream())));
        } catch (IOException e) {
            return new Response(null, new FacebookRequestError(e.toString()));
        }
    }

    private static String formEncode(Bundle parameters) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String key : parameters.keySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
