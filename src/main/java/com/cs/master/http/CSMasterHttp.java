package com.cs.master.http;

import android.net.Uri;
import android.os.AsyncTask;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.utils.HostFreeze;
import com.cs.master.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the master server. Each one is a POST run as an AsyncTask; the answer's "data"
 * (code 0) or the error reaches the callback on the main thread. A failed connection moves to the
 * next host of HostFreeze's list and is tried once more.
 */
public class CSMasterHttp {

    /**
     * Paths are appended directly, so every host must end with "/". For example, BASE_URL +
     * "login".
     */
    public static final String BASE_URL = "http://sdk.csmaster.com/";
    /**
     * Once this key is set, every later request starts from that host; nothing here resets it to
     * BASE_URL.
     */
    public static final String NEW_URL = "new_url";
    // NEW_URL holds the host in use when it is not BASE_URL
    public static Map<String, String> urlMap = new HashMap<>();

    /**
     * Posts form fields; entries with a null value are left out.
     */
    public static void post(String path, Map<String, String> fields, CSMasterCallBack<JSONObject> callBack) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (entry.getValue() != null) {
                // Uri.encode percent-encodes UTF-8, so "a b" becomes "a%20b" and the form reads
                // "k1=v1&k2=v2".
                form.append(form.length() == 0 ? "" : "&").append(Uri.encode(entry.getKey()))
                        .append('=').append(Uri.encode(entry.getValue()));
            }
        }
        post(path, form.toString().getBytes(StandardCharsets.UTF_8),
                "application/x-www-form-urlencoded; charset=UTF-8", callBack);
    }

    /**
     * Posts a raw body; a null callback only logs the answer.
     */
    public static void post(final String path, final byte[] body, final String contentType,
                            final CSMasterCallBack<JSONObject> callBack) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                // The host is read when the task runs, so a switch made by an earlier request
                // applies here.
                String host = urlMap.containsKey(NEW_URL) ? urlMap.get(NEW_URL) : BASE_URL;
                try {
                    try {
                        return send(host + path, body, contentType);
                    } catch (IOException e) {
                        LogUtil.e("host failed: " + host + " " + e);
                        host = HostFreeze.getHost(host);
                        // Saved before the retry, so later requests start at the new host even if
                        // this retry fails as well.
                        urlMap.put(NEW_URL, host);
                        // This is the second and last try; if it fails, the outer catch turns the
                        // failure into code -1.
                        return send(host + path, body, contentType);
                    }
                } catch (Exception e) {
                    // This also catches JSON errors from either try, with -1 marking a local
                    // failure rather than a server answer.
                    return new CSMasterErrorInfo(-1, e.toString());
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result is logged whether or not a callback is waiting.
                LogUtil.i(path + " -> " + result);
                if (callBack == null) {
                    return;
                }
                if (result instanceof CSMasterErrorInfo) {
                    callBack.onFailed((CSMasterErrorInfo) result);
                } else {
                    // The cast holds because doInBackground returns only a CSMasterErrorInfo or a
                    // JSONObject.
                    callBack.onSuccess((JSONObject) result);
                }
            }
        }.execute();
    }

    /**
     * One POST: the answer's data, or the error of a non-200 status or a non-zero code.
     */
    private static Object send(String url, byte[] body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10 s, so one host can take about 20 s and the retry about 20 s more.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        int status = conn.getResponseCode();
        // Any status other than 200 becomes an error with the status as its code, for example 500
        // with "HTTP 500".
        if (status != HttpURLConnection.HTTP_OK) {
            return new CSMasterErrorInfo(status, "HTTP " + status);
        }
        JSONObject answer = new JSONObject(new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8));
        // getInt throws when "code" is missing or not a number, which ends up as error -1.
        int code = answer.getInt("code");
        if (code != 0) {
            return new CSMasterErrorInfo(code, answer.optString("msg"));
        }
        // Throws when data is missing or is not an object, which also ends up as -1.
        return answer.getJSONObject("data");
    }

    /**
     * Reads a stream to its end and closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toByteArray();
    }
}
