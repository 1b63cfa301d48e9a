package com.cs.master.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.LogUtil;

import java.io.IOException;

/**
 * The float view's manager. This build shows no float view; what is left is uploading the image
 * picked from it to the master server.
 */
public class CSFloatViewManager {

    /**
     * Built eagerly, so getInstance never returns null and needs no lock.
     */
    private static final CSFloatViewManager INSTANCE = new CSFloatViewManager();

    public static CSFloatViewManager getInstance() {
        return INSTANCE;
    }

    public void destroyFloatView(Context context) {
        LogUtil.i("destroyFloatView: no float view shown");
    }

    /**
     * Uploads the picked image (RESULT_OK with a Uri) for the logged-in account.
     */
    public void uploadFile(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. A cancelled pick, or a result without a Uri, uploads
        // nothing.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Context context = AppPreference.getContext();
        byte[] image;
        try {
            // The whole image is read into one byte array before sending. A read failure is logged
            // and nothing is sent.
            image = CSMasterHttp.readAll(context.getContentResolver().openInputStream(data.getData()));
        } catch (IOException e) {
            LogUtil.e("can't read the picked image: " + e);
            return;
        }
        // Both values are URI-encoded, so an id holding '&' or '=' can't split the query.
        String path = "upload?appId=" + Uri.encode(ConfigUtil.getAppgameAppId(context))
                + "&platformId=" + Uri.encode(AppPreference.getInstance(context).getPlatformId());
        // No callback is given, so nothing here learns the upload's result.
        CSMasterHttp.post(path, image, "application/octet-stream", null);
    }
}
