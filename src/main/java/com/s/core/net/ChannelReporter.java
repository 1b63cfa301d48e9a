package com.s.core.net;

import android.app.Activity;

import com.s.core.base.SDKContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts channel info to the framework's server.
 */
public final class ChannelReporter {

    public static final String REPORT_URL = "http://sdk.mirevo.com/channel/report";

    /**
     * Sends type, key, the configured shortName and each entry of info as a form. When async is
     * true the request runs on a new thread and the callback on the activity's UI thread;
     * otherwise both run in the calling thread.
     */
    public static void report(final Activity activity, int type, String key, HashMap<String, String> info,
                              final ReportCallback callback, boolean async) {
        // LinkedHashMap keeps the form in put order: type, key, shortName, then info's entries. An
        // info key equal to one of the first three replaces that value in its place, e.g. info
        // {"type":"9"} sends type=9 first.
        final Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("key", key);
        params.put("shortName", SDKContext.getInstance().getConfig().get("shortName"));
        params.putAll(info);
        if (async) {
            // post() is evaluated on the new thread, so the request runs there. Only the returned
            // callback call is posted to the UI thread.
            new Thread(() -> activity.runOnUiThread(post(params, callback))).start();
        } else {
            post(params, callback).run();
        }
    }

    /**
     * Sends the request and returns the callback call that its answer calls for.
     */
    private static Runnable post(Map<String, String> params, final ReportCallback callback) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A separator goes before every pair but the first, e.g. "type=1&key=k".
                if (form.length() > 0) form.append('&');
                // Keys and values must be non-null: URLEncoder throws NullPointerException for
                // null, which the catch below doesn't take.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            final int status = conn.getResponseCode();
            // Any status other than 200 fails with that status as the code, including other 2xx
            // statuses.
            if (status != HttpURLConnection.HTTP_OK) {
                final String message = conn.getResponseMessage();
                return () -> callback.onFailure(status, message);
            }
            final String body = read(conn.getInputStream());
            JSONObject answer = new JSONObject(body);
            // A body that isn't JSON, or has no integer "code", throws JSONException and ends as
            // onFailure(-1, ...).
            final int code = answer.getInt("code");
            final String msg = answer.optString("msg");
            // Only code 0 is success, and onSuccess then gets the whole raw body, not the parsed
            // object.
            return code == 0 ? () -> callback.onSuccess(body) : () -> callback.onFailure(code, msg);
        } catch (IOException | JSONException e) {
            // The message may be null when the exception has none.
            return () -> callback.onFailure(-1, e.getMessage());
        }
    }

    /**
     * Reads a stream to its end as UTF-8 and closes it.
     */
    public static String read(InputStream in) throws IOException {
        // The given stream is closed even when reading fails.
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding waits until all bytes are read, so a multi-byte character split across two
            // buffer reads stays whole.
            return bytes.toString("UTF-8");
        }
    }
}
