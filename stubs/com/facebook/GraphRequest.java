/*
 * Stand-in for the Facebook SDK's GraphRequest: a real HTTP request of the graph path with its
 * parameters and the token, against the graph base URL in the system property
 * "facebook.graph.url" (Facebook's graph address by default). The response reaches the callback on
 * the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = new GraphResponse(fetch());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private JSONObject fetch() {
        try {
            StringBuilder url = new StringBuilder(System.getProperty("facebook.graph.url", "https://graph.facebook.com"));
            url.append(graphPath).append(graphPath.contains("?") ? '&' : '?');
            for (String key : parameters.keySet()) {
                url.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8")).append('&');
            }
            url.append("access_token=").append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            if (connection.getResponseCode() >= 400) {
                // The graph answers an error with an error body, which is no graph object.
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            connection.disconnect();
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Any failure gives a null object here with no error attached, unlike the SDK, whose
            // response carries a FacebookRequestError through getError.
            return null;
        }
    }
}
