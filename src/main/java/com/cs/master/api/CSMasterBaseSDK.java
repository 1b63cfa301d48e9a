/*
 * Base class for a channel adapter that implements both platform-facing and master-facing API
 * interfaces; subclasses supply the channel name, version, config keys and quit-UI flag.
 * initApplication must run first: it switches the HTTP host if a stored one differs, loads the
 * properties named by getConfigKeys into configInfo, runs one-time device activation guarded by a
 * persisted "initing" flag, and installs the crash handler. initGameActivity then reads
 * masterConfig and keeps the activity that teardown later uses. Login and pay only store the
 * caller's callbacks, while onGotUserInfo, onGotOrderInfo and submitUserInfo send server requests
 * when online.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterTypeCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterActivationInfo;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterDeviceInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.CSMasterSDKConfigInfo;
import com.cs.master.entity.collect.CSMasterEnterDataChannel;
import com.cs.master.entity.collect.CSMasterEnterDataTask;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.pay.CSMasterPayChannel;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.http.CSMasterActivationTask;
import com.cs.master.http.CSMasterGotPayOrderTask;
import com.cs.master.http.CSMasterGotUserTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.BroadCastUtils;
import com.cs.master.utils.CSPermissionUtil;
import com.cs.master.utils.CSUniqueIDUtil;
import com.cs.master.utils.ConfigUtil;
import com.cs.master.utils.CrashHandler;
import com.cs.master.utils.HostFreeze;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.NetworkUtil;
import com.cs.master.utils.UIUtil;
import com.cs.master.utils.UpdateUtil;
import com.cs.master.widget.CSFloatViewManager;
import com.cs.master.widget.CSMasterUPdateDialog;

import java.io.File;
import java.util.Map;

public abstract class CSMasterBaseSDK implements
        CSMasterApi.CSMasterPlatformAPI, CSMasterApi.MasterCSAPI {

    /**
     * Set by login; the base class never calls it.
     */
    public CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    public Activity mActivity;
    /**
     * Set by doPayBySDK and, like loginCallBack, never called by the base class.
     */
    public CSMasterCallBack<Bundle> payCallBack;
    public CSMasterQuitCallBack quitCallBack;
    /**
     * Filled by initApplication from the properties named by getConfigKeys and also handed to the
     * crash handler.
     */
    public CSMasterSDKConfigInfo configInfo;
    public CSMasterConfig masterConfig;
    public static Object[] objects = new Object[]{};
    public static CSMasterDeviceInfo deviceInfo = null;
    /**
     * Updated by every timeOut call, so passing this field back in measures the gap since the
     * previous check.
     */
    public long startTime = 0L;
    public CSScreenCapturer capturerCallback;//用于截屏的回调接口

    /**
     * Returns true only when more than one whole second has passed since start, using integer
     * division. For example, with start 1000, a current time of 2999 gives 1 second and returns
     * false, while 3000 gives 2 and returns true. The current time is stored in startTime either
     * way.
     */
    public boolean timeOut(long start) {
        long currentTime = System.currentTimeMillis();
        startTime = currentTime;
        long second = (currentTime - start) / 1000;
        if (second > 1) {
            return true;
        }
        return false;
    }

    public abstract String getPlatformVersion();

    public abstract String getChannelName();

    /**
     * The keys passed to ConfigUtil.loadConfig when initApplication builds configInfo.
     */
    public abstract String[] getConfigKeys();

    /**
     * Used only in a log line in quit here; the default quit dialog is shown whatever it returns.
     */
    public abstract boolean hadPlatformQuitUI();

    @Override
    public void initApplication(final Context context, CSMasterConfig config) {
        LogUtil.i("==========initApplication==========");
        // The "initing" flag keeps a second call from running setup while one is in progress. It
        // is cleared by the activation callbacks and by every path that ends setup without them.
        // A flag left by an earlier process (masterConfig still null here) does not count.
        boolean initing = masterConfig != null && AppPreference.getInstance(context).getBoolean("initing", false);
        // The flag is set before any async work starts, so a call arriving while activation is
        // still pending is skipped entirely.
        if (!initing) {
            AppPreference.getInstance(context).putBoolean("initing", true);
            HostFreeze.initHostConf(context);
            String urlStr = HostFreeze.getHost(null);
            // The stored host replaces the default only when it is non-empty and differs from
            // BASE_URL; otherwise urlMap keeps whatever it already holds.
            if (!TextUtils.isEmpty(urlStr) && !urlStr.equals(CSMasterHttp.BASE_URL)) {
                CSMasterHttp.urlMap.put(CSMasterHttp.NEW_URL, urlStr);
            }
            AppPreference.initSharePreference(context);
            try {
                // Class.forName initialises the class, so its static setup runs on the calling
                // thread before any task is created; failure is only logged.
                Class.forName("android.os.AsyncTask");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored before the config is loaded, so masterConfig is non-null even when loading
            // fails, and initGameActivity can still read it.
            masterConfig = config;
            configInfo = ConfigUtil.loadConfig(context, getConfigKeys());
            // A nonzero error code means the properties could not be loaded; setup stops there,
            // the flag is cleared, and neither activation nor the crash handler runs.
            if (configInfo.getErrorCode() != 0) {
                LogUtil.i("缺少sdk.properties文件");
                AppPreference.getInstance(context).putBoolean("initing", false);
            } else {
                // Activation first obtains a unique device id, then checks the network, then sends
                // the activation request. Each success and failure branch clears "initing", and
                // only a successful request clears the need-activation mark, so a failed attempt
                // is retried on a later call.
                if (AppPreference.getInstance(context).isNeedActivation()) {
                    CSUniqueIDUtil.getUniqueId(context, new CSMasterCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            CSMasterActivationInfo csMasterActivationInfo = new CSMasterActivationInfo(context, getChannelName());
                            if (!NetworkUtil.isNetworkConnected(context)) {
                                // With no network, activation is retried on the next launch.
                                Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
                                AppPreference.getInstance(context).putBoolean("initing", false);
                            } else {
                                CSMasterActivationTask.newInstance().doRequest(csMasterActivationInfo, new CSMasterCallBack<CSMasterActivationInfo>() {
                                    @Override
                                    public void onSuccess(CSMasterActivationInfo csMasterActivationInfo) {
                                        Log.e("tag", "激活游戏成功");
                                        AppPreference.getInstance(context).setNeedActivation(false);
                                        AppPreference.getInstance(context).putBoolean("initing", false);
                                    }

                                    @Override
                                    public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                                        Log.e("tag", "激活游戏失败");
                                        AppPreference.getInstance(context).putBoolean("initing", false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo csMasterErrorInfo) {
                            LogUtil.e("libMaster", "激活失败");
                            AppPreference.getInstance(context).putBoolean("initing", false);
                        }
                    });


                } else {
                    LogUtil.e("无需激活");
                    AppPreference.getInstance(context).putBoolean("initing", false);
                }
                //初始化crash捕获
                CrashHandler crashHandler = CrashHandler.getInstance();
                // Runs right after activation is started and does not wait for its callbacks, so
                // crash capture is active even while activation is pending or after it fails.
                crashHandler.init(context, configInfo, this);
            }
        }
    }

    @Override
    public void initGameActivity(Activity activity) {
        LogUtil.i("==========initGameActivity==========");
        int version = Build.VERSION.SDK_INT;
        Log.e("tag", "version:" + version);
        mActivity = activity;
        // masterConfig is only set by initApplication, so that method must have run before this
        // one.
        if (masterConfig.isDebug()) {
            Toast.makeText(activity, "正在使用测试环境", Toast.LENGTH_LONG).show();
        }
        //动态权限管理
        CSPermissionUtil.initPermission(mActivity);
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        LogUtil.i("==========login==========");
        loginCallBack = callBack;
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        LogUtil.i("==========setFloatViewSwitchAccountListener==========");
    }

    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> callBack) {
        LogUtil.i("==========doPayBySDK==========");
        payCallBack = callBack;
    }

    @Override
    public void submitGiftCode(Context context, String giftCode) {
        LogUtil.i("==========submitGiftCode==========");
    }

    /**
     * The action is only logged; the request is built from the sub-user info alone and no callback
     * reports the result. When offline, the data is dropped after the toast.
     */
    @Override
    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo csMasterPlatformSubUserInfo) {
        LogUtil.i("==========submitUserInfo==========:" + action);
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
        } else {
            CSMasterEnterDataChannel csMasterEnterDataChannel = new CSMasterEnterDataChannel(context, csMasterPlatformSubUserInfo);
            CSMasterEnterDataTask.newInstance().doRequest(csMasterEnterDataChannel);
        }
    }

    @Override
    public void quit(Context context, CSMasterQuitCallBack callBack) {
        LogUtil.i("==========quit==========");
        LogUtil.i("==========this platform have exit ui:" + hadPlatformQuitUI() + "================");
        // The callback is stored and also given to the default quit dialog, which is shown even
        // when hadPlatformQuitUI is true.
        quitCallBack = callBack;
        UIUtil.showDefaultQuit(context, callBack);
    }

    /**
     * Clears the stored platform id and user name, so getPlatformId returns an empty string
     * afterwards. It then removes the float view and unregisters broadcasts only if an activity
     * was kept by initGameActivity.
     */
    @Override
    public void destroySDK(Context context) {
        LogUtil.i("==========destroySDK==========");
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        CSFloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public String getPlatformId(Context context) {
        LogUtil.i("==========getPlatformId==========");
        return AppPreference.getInstance(context).getPlatformId();
    }

    @Override
    public void onGotUserInfo(final Context context, String providerId, Map<String, String> extra, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        LogUtil.i("==========onGotUserInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
        } else {
            CSMasterLoginChannel csMasterLoginChannel = new CSMasterLoginChannel(context, providerId, extra);
            CSMasterGotUserTask.newInstance(context).doRequest(csMasterLoginChannel, callBack);
        }
    }

    @Override
    public void onGotOrderInfo(Context context, String providerId, CSMasterCpPayInfo cpPayInfo, Map<String, Object> customInfo, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        LogUtil.i("==========onGotOrderInfo==========");
        if (!NetworkUtil.isNetworkConnected(context)) {
            Toast.makeText(context, "没有网络,请检查网络设置", Toast.LENGTH_LONG).show();
        } else {
            CSMasterPayChannel csMasterPayChannel = new CSMasterPayChannel(context, providerId, cpPayInfo, customInfo);
            CSMasterGotPayOrderTask.newInstance(context).doRequest(csMasterPayChannel, callBack);
        }
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        callBack.onSuccess("注销成功");
    }

    @Override
    public void onCheckUpdate(final Activity activity, final CSMasterUpdateCallback callBack) {
        LogUtil.i("==========onCheckUpdate==========");
        UpdateUtil.checkUpdate(activity, ConfigUtil.getAppgameAppId(activity), new CSMasterTypeCallBack<String>() {

            @Override
            public void onSuccess(final int type, final String fileUrl) {
                if (fileUrl != null) {
                    CSMasterUPdateDialog updateDialog = new CSMasterUPdateDialog(activity);
                    updateDialog.setStatueCode(type);
                    updateDialog.setFileUrl(fileUrl);
                    updateDialog.show();
                    callBack.checkFinish(true);
                } else {
                    String apkname = AppPreference.getInstance(activity).getString("updataFile", "");
                    File file = new File(apkname);
                    if (file.exists()) {
                        file.delete();
                    }
                    callBack.checkFinish(false);
                }
            }

            @Override
            public void onCancel() {
                callBack.checkFinish(false);
            }
        });
    }

    @Override
    public CSMasterMemberInfo onGetMemberInfo(Context context) {
        LogUtil.i("==========onMemberRight==========");
        return null;
    }

    @Override
    public void onUserCenter(CSMasterCallBack<String> callBack) {
        LogUtil.i("==========onUserCenter==========");
    }

    @Override
    public void onCreate(Context context) {

        LogUtil.i("==========onCreate==========");
    }

    @Override
    public void onStart(Context context) {
        LogUtil.i("==========onStart==========");
    }

    @Override
    public void onResume(Context context) {
        LogUtil.i("==========onResume==========");
    }

    @Override
    public void onPause(Context context) {
        LogUtil.i("==========onPause==========");
    }

    @Override
    public void onStop(Context context) {
        LogUtil.i("==========onStop==========");
    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("==========onRequestPermissionsResult==========");
        CSPermissionUtil.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy(Context context) {
        LogUtil.i("==========onDestroy==========");
        AppPreference.getInstance(context).setPlatformId("");
        AppPreference.getInstance(context).setUserName("");
        CSFloatViewManager.getInstance().destroyFloatView(context);
        if (mActivity != null) {
            BroadCastUtils.destoryBroadcast(mActivity);
        }
    }

    @Override
    public void onRestart(Context context) {
        LogUtil.i("==========onRestart==========");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        LogUtil.i("==========onNewIntent==========");
    }

    @Override
    public void onWindowFocusChanged(boolean b) {
        LogUtil.i("==========onWindowFocusChanged==========");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.i("==========onActivityResult==========");
        // result of the image picker opened from the float view
        if (requestCode == 10001) {
            CSFloatViewManager.getInstance().uploadFile(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        LogUtil.i("==========onConfigurationChanged==========");
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle bundle) {
        LogUtil.i("==========onSaveInstanceState==========");
    }

    @Override
    public void onGetQQMemberUI(String s) {
        LogUtil.i("==========onGetQQMemberUI==========");
    }

    @Override
    public boolean hadUserCenter() {
        LogUtil.i("==========hadUserCenter==========");
        return false;
    }

    @Override
    public void setScreenCapturer(CSScreenCapturer imageCallback) {
        LogUtil.i("==========caputureImage==========");
        capturerCallback = imageCallback;
    }
}
