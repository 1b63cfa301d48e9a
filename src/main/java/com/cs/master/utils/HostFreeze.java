/*
 * Keeps a JSON list of host entries, each with a url and a boolean state, in the app's files
 * directory and picks which host to use. initHostConf must run first: it stores the Context used
 * by getHost, getHostConfig and the background writer, and copies the bundled asset into place
 * once. When the caller passes the url that is currently active, getHost rotates to the next entry
 * and saves that choice through a single-thread executor. Failures are logged and come back as an
 * empty string rather than an exception.
 */
package com.cs.master.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HostFreeze {

    private HostFreeze(){

    }
    /**
     * Used as the asset name and as the name of the copy in getFilesDir().
     */
    private static String HOSTFILE = "cshostfile.json";
    /**
     * Set by initHostConf, which must run before getHost.
     */
    private static Context mContext;
    /**
     * 初始化host配置，本地文件不存在时从assets复制
     * @param context
     */
    public static void initHostConf(Context context) {
        try {
            mContext = context;
            // 本地存放路径
            File hostfile = new File(context.getFilesDir(), HOSTFILE);
            // An existing file is left alone, so states written by updateHostState are kept across
            // later calls.
            if (!hostfile.exists()) {
                // If the asset cannot be opened, the exception is only logged, no file is created
                // and getHostConfig later returns an empty string.
                InputStream myInput = context.getAssets().open(HOSTFILE);
                FileOutputStream myOutput = new FileOutputStream(hostfile);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream; each pass writes only the length bytes
                // actually read.
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                return;
            }
        } catch (Exception e) {
            LogUtil.d(e.toString());
        }

    }

    /**
     * Holds the last currUrl passed to getHost, whether or not the choice moved away from it.
     */
    public static String oldUrl;

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    /**
     * The file is rewritten on a background thread so that only newurl has state true. One writer
     * thread runs the rewrites one at a time, in the order they were asked for.
     */
    private static void updateHostState(final JSONArray array, final String newurl){
        WRITER.execute(new Runnable() {
            @Override
            public void run() {
                // An entry whose object or url cannot be read is logged and keeps its old state.
                for (int i = 0; i < array.length(); i ++) {
                    try {
                        JSONObject jo = array.getJSONObject(i);
                        String url = jo.getString("url");
                        if (url.equals(newurl)) {
                            jo.put("state", true);
                        }else {
                            jo.put("state", false);
                        }
                    } catch (JSONException e) {
                        LogUtil.d(e.toString());
                    }
                }
                try {
                    File hostfile = new File(mContext.getFilesDir()
                            ,HOSTFILE);
                    FileOutputStream fos = new FileOutputStream(hostfile);
                    OutputStreamWriter osw = new OutputStreamWriter(fos,
                            "UTF-8");
                    osw.write(array.toString());
                    osw.flush();
                    osw.close();
                } catch (Exception e) {
                    LogUtil.d(e.toString());
                }
            }
        });
    }


    /**
     * 获取可用的host
     *
     * @return host URL
     */
    public static String getHost(String currUrl) {
        oldUrl = currUrl;
        // 本地存放路径
        File hostfile = new File(mContext.getFilesDir(), HOSTFILE);

        // 判断本地host文件是否存在
        if (hostfile.isFile() && hostfile.exists()) {
            Log.e("host","存在文件");
            return getHostConfig(currUrl);
        } else {
            Log.e("host","不存在文件");
            // Retries the asset copy when the file is missing; if it is still absent,
            // getHostConfig returns an empty string.
            initHostConf(mContext);
            return getHostConfig(currUrl);
        }

    }

    private static String getHostConfig(String currUrl) {
        String url = "";
        // 本地存放路径
        File hostfile = new File(mContext.getFilesDir(), HOSTFILE);
        if (!hostfile.exists() || !hostfile.isFile()) {
            return url;
        }

        try {
            InputStreamReader fileIn = new InputStreamReader(new FileInputStream(hostfile), "UTF-8");
            StringBuffer stringBuffer = new StringBuffer();
            char[] buffer = new char[1024];

            int len;
            while((len = fileIn.read(buffer)) != -1){
                // Decoded as UTF-8, the charset the file is written in, across chunk boundaries.
                stringBuffer.append(buffer, 0, len);
            }
            fileIn.close();
            LogUtil.e("libMaster", "host:" + stringBuffer.toString());

            JSONArray ja = new JSONArray(stringBuffer.toString());
            // Only the first entry with state true decides the result. With [A true, B false, C
            // false], an empty currUrl returns A, currUrl A returns B and marks B active, and any
            // other currUrl returns A unchanged. If C were active and currUrl were C, i is the
            // last index, so the choice wraps to A.
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                // getBoolean throws when an entry has no state, which ends in the catch and an
                // empty result.
                if (jo.getBoolean("state")) {
                    // 获取第一次使用的url
                    if(TextUtils.isEmpty(currUrl)){
                        url = jo.getString("url");
                        return url;
                    }
                    // 如果之前是在这个url获取失败，选择下一个url
                    if(jo.getString("url").equals(currUrl)){
                        // 如果这个url已经是数组中最后一个，则选择数组中第一个url
                        if(i == ja.length() - 1){
                            url = ja.getJSONObject(0).getString("url");
                        }else{
                            url = ja.getJSONObject(i+1).getString("url");
                        }
                        // The file is rewritten later on the writer thread; the chosen url is
                        // returned at once.
                        updateHostState(ja, url);
                        return url;
                    }
                    url = jo.getString("url");
                    return url;
                }
            }
            // No entry is active: fall back to entry 0 and mark it active.
            Log.e("host","不存在激活url");
            // An empty array makes getJSONObject(0) throw, so the method ends in the catch and
            // returns an empty string.
            url = ja.getJSONObject(0).getString("url");
            updateHostState(ja, url);
            return url;
        } catch (Exception e) {
            LogUtil.d(e.toString());
        }

        return "";
    }
}
