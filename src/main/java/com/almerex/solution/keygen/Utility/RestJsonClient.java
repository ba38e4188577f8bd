/*
 * Sends a form POST and returns the reply body parsed as a JSON object. The shown callers run it
 * inside AsyncTask.doInBackground, off the main thread.
 */
package com.almerex.solution.keygen.Utility;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class RestJsonClient {
    /**
     * Posts the pairs form-encoded and parses the reply as one JSON object. Throws when the server
     * can't be reached or the reply is no JSON object.
     */
    public static JSONObject post(String url, List<NameValuePair> params) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            // Names and values are URL-encoded in UTF-8 and joined with = and &; a null value is
            // sent as empty. For example, the pairs username "a b" and password null become
            // username=a+b&password=.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Fifteen seconds to connect and thirty to read, so an unresponsive server fails in
            // bounded time.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A status of 400 or above reads the error stream instead, so a JSON error body still
            // comes back to the caller as a normal object.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decodes the body as UTF-8; anything other than a single JSON object throws
            // JSONException.
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            // Runs on every path, including thrown exceptions, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
