/*
 * Abstract full-screen splash activity that lets subclasses act through onSplashBefore and finish
 * through onSplashFinish. It picks its layout and image by resource name and sets its orientation
 * from the SDK config's landscape flag. On Android 6 and later it checks READ_PHONE_STATE: if it
 * is granted, the splash finishes after 2 seconds; if not, the permission is requested and the
 * splash finishes when any result comes back. On older versions it always finishes after 2
 * seconds.
 */
package com.lib.csmaster.sdk;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.api.CSMasterActivity;

/**
 * Description:启动页
 */
public abstract class CSMasterSplashActivity extends CSMasterActivity {

    /**
     * Shows the splash bitmap chosen in onCreate.
     */
    private ImageView imageView;

    /**
     * Runs the delayed finish; its pending callback is removed when the splash is destroyed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //代表，你可以在启动页面做一些你的事儿。
        onSplashBefore(this, bundle);

        //判断横竖屏，动态设置
        //开发者做闪屏的准备
        setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));
        // Resources are looked up by name at runtime, so these names must exist in the app's
        // resources.
        imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        if (CSMasterSDK.getInstance().masterConfig.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
        }
        // Runtime permission checks apply only from API 23; below that, permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same code, 10001, is matched in onRequestPermissionsResult.
            int permsRequestCode = 10001;
            String[] perms = {Manifest.permission.READ_PHONE_STATE};
            //授权判断
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //true为已经授权
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //2秒后，自动关闭界面，并且进入游戏
                        onSplashFinish();
                    }
                }, 2000);
            } else {
                //false，那么就请求权限
                ActivityCompat.requestPermissions(this, perms, permsRequestCode);
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //2秒后，自动关闭界面，并且进入游戏
                    onSplashFinish();
                }
            }, 2000);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending 2-second callback so onSplashFinish cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 查询手机状态权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Finishes the splash whether or not the permission was granted; grantResults is not read.
        if (10001 == requestCode) {
            onSplashFinish();
        }
    }


}
