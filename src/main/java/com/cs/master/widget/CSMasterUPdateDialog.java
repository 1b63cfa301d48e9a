/*
 * Shows an update prompt. When the user picks download, it fetches the package from fileUrl on a
 * background AsyncTask into the app's files directory, stores the path and opens the installer for
 * it. Callers set statueCode and fileUrl before show(). fileUrl must not be null by the time
 * download runs, because the file name is cut from it.
 */
package com.cs.master.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Offers an update. Downloading saves the package in the app's files dir, stores its path under
 * "updataFile" and opens it for install. Status code 2 is a forced update that can't be skipped.
 */
public class CSMasterUPdateDialog {

    private final Activity activity;
    /**
     * Status 2 makes the dialog non-cancelable and gives it no cancel button. Any other value,
     * including the default 0, offers 取消.
     */
    private int statueCode;
    private String fileUrl;

    public CSMasterUPdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void setStatueCode(int statueCode) {
        this.statueCode = statueCode;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("是否下载更新？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        download();
                    }
                });
        if (statueCode == 2) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    private void download() {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                // The file name is the part after the last '/', so a fileUrl ending in /a/game.apk
                // saves as game.apk. A fileUrl with no '/' keeps the whole string, and an existing
                // file of that name is overwritten.
                File file = new File(activity.getFilesDir(), fileUrl.substring(fileUrl.lastIndexOf('/') + 1));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The whole download is read into memory and only then written out. Any
                    // IOException is logged and yields null.
                    out.write(CSMasterHttp.readAll(new URL(fileUrl).openStream()));
                    return file;
                } catch (IOException e) {
                    LogUtil.e("update download failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File file) {
                // A failed download ends quietly: nothing is stored under updataFile and no
                // installer opens.
                if (file == null) {
                    return;
                }
                AppPreference.getInstance(activity).putString("updataFile", file.getPath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }.execute();
    }
}
