/*
 * Connects the base SDK's login, payment, role reporting, quit and lifecycle hooks to a channel
 * SDK reached through FOSDK and FOSDKPlatform. onCreate registers a single listener and then
 * starts init. The listener turns numeric action codes back into calls on the callbacks stored by
 * login, payment, the switch-account listener and quit. The inited and initFailed flags are shared
 * by the listener and login, so a login asked for before init finishes is either replayed or
 * failed once the result arrives. Payment has two steps: onGotOrderInfo yields an order id kept in
 * orderid, then doPay runs, and the listener reports that stored id on success.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;
import com.cs.master.utils.UIUtil;
import com.mirevo.framework.FOSDK;
import com.mirevo.framework.FOSDKListener;
import com.mirevo.framework.SPluginWrapper;
import com.mirevo.framework.platform.FOSDKPlatform;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {

    /**
     * Returned by getChannelName, which is passed to onGotUserInfo and onGotOrderInfo as the
     * channel identifier.
     */
    private final String CHANNEL_NAME = "pandarh";

    /**
     * The single instance, created lazily by getInstance.
     */
    private static CSMasterSDK masterSDK;

    /**
     * Set true only by listener action 1 and read by login to decide whether doLogin can run at
     * once.
     */
    private boolean inited;

    /**
     * Set by listener action 2 and not cleared anywhere here, so every later login fails
     * immediately with -100103.
     */
    private boolean initFailed;

    /**
     * Creates the instance on the first call under the class lock; later calls return it without
     * locking.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public void initGameActivity(Activity activity) {
        super.initGameActivity(activity);
    }

    /**
     * Builds the init map from the config keys name and shortName plus a direction flag. init is
     * given mActivity from the base class, not the context argument.
     */
    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("name", configInfo.getSdkConfigMap().get("name"));
        appInfo.put("shortName", configInfo.getSdkConfigMap().get("shortName"));

        // For example, a landscape config sends direction "0" and a portrait config sends "1".
        if (masterConfig.isLandscape()) {
            appInfo.put("direction", "0");
        } else {
            appInfo.put("direction", "1");
        }

        FOSDK.getInstance().setDebug(false);
        // The listener is registered before init, so an init result delivered synchronously
        // during init reaches it.
        addListener();
        FOSDK.getInstance().init(mActivity, appInfo);
    }

    /**
     * Installs the one listener for every channel result. Action codes not handled below, such as
     * 6, are ignored.
     */
    private void addListener() {
        FOSDKPlatform.getInstance().setListener(new FOSDKListener() {
            @Override
            public void onCallBack(int action, Map<String, String> result) {
                switch (action) {
                    case 1:
                        Log.e("tag", "初始化成功");
                        // Login only proceeds while this flag is true; a login asked for before
                        // this result is carried out now.
                        inited = true;
                        if (loginCallBack != null) {
                            FOSDKPlatform.getInstance().doLogin();
                        }
                        break;
                    // Marks init as failed so later logins fail at once, and fails a login that is
                    // already waiting.
                    case 2:
                        Log.e("tag", "初始化失败");
                        inited = false;
                        initFailed = true;
                        if (loginCallBack != null) {
                            loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        }
                        break;
                    // The result map is read for userId and token in onGetUserInfo.
                    case 3: //登录成功
                        onGetUserInfo(result);
                        break;
                    // Reports login failure with the same -100103 code used for a failed init.
                    case 4:
                        loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
                        break;
                    // Reports an invalidated user, with code -1000103, only when a switch-account
                    // listener has been registered.
                    case 5:
                        if (switchCallBack != null) {
                            switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                        }
                        break;
                    // The bundle carries orderid, the id of the most recent order placed through
                    // doPayBySDK, under key_order_id.
                    case 7: //支付成功
                        Bundle bundle = new Bundle();
                        bundle.putString("key_order_id", orderid);
                        payCallBack.onSuccess(bundle);
                        break;
                    case 8:
                        payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                        break;
                    // The channel has handled the exit itself, so the game's quit callback from
                    // quit runs with no dialog.
                    case 9: //直接退出游戏
                        quitCallBack.quit();
                        break;
                    // The channel leaves confirmation to the game, so the default quit dialog is
                    // shown and wired to the same callback.
                    case 10: //弹出退出确认框
                        UIUtil.showDefaultQuit(mActivity, quitCallBack);

                        break;
                }
            }
        });

    }

    /**
     * Passes the channel's userId and token, plus the configured shortName, to the base
     * onGotUserInfo. Its success or failure is forwarded unchanged to loginCallBack.
     */
    private void onGetUserInfo(Map<String, String> loginResult) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", loginResult.get("userId"));
        map.put("token", loginResult.get("token"));
        map.put("shortName", configInfo.getSdkConfigMap().get("shortName"));

        onGotUserInfo(mActivity, getChannelName(), map, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                loginCallBack.onSuccess(csMasterGotUserInfo);
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                loginCallBack.onFailed(masterErrorInfo);
            }
        });
    }

    /**
     * Set by setFloatViewSwitchAccountListener and used only for listener action 5.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callback) {
        super.setFloatViewSwitchAccountListener(context, callback);
        switchCallBack = callback;
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callback) {
        super.login(context, callback);
        // Before the init result the login waits for it (case 1 or 2); after a failed init it fails.
        if (inited) {
            FOSDKPlatform.getInstance().doLogin();
        } else if (initFailed) {
            callback.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
        }
    }

    /**
     * Asks the channel SDK for an account switch; nothing is reported to callback in this method.
     */
    @Override
    public void logout(Context context, CSMasterCallBack<String> callback) {
        LogUtil.i("==========logout==========");
        FOSDKPlatform.getInstance().doAccountSwitch();
    }

    /**
     * Written when order creation succeeds and read by listener action 7.
     */
    String orderid;

    /**
     * Creates the order through the base onGotOrderInfo first, and calls the channel doPay only
     * after that succeeds, with product, order and role data.
     */
    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);

        // An empty map, so no extra parameters are sent with the order request.
        Map<String, Object> map = new HashMap<>();
        onGotOrderInfo(context, getChannelName(), masterCpPayInfo, map, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo csMasterGotPayInfo) {
                orderid = csMasterGotPayInfo.getOrderId();
                Map<String, String> payInfo = new HashMap<>();
                payInfo.put("productId", masterCpPayInfo.getProductId());
                payInfo.put("productName", masterCpPayInfo.getProductName());
                // The description reuses the product name.
                payInfo.put("productDesc", masterCpPayInfo.getProductName());
                payInfo.put("productPrice", masterCpPayInfo.getAmount());
                // Each purchase is sent as a single item of type "0".
                payInfo.put("productCount", "1");
                payInfo.put("productType", "0");
                payInfo.put("coinName", configInfo.getSdkConfigMap().get("coinName"));
                // The ratio is turned into a string by concatenation; for example, a ratio of 10
                // becomes "10".
                payInfo.put("coinRate", masterCpPayInfo.getRatio() + "");
                payInfo.put("extendInfo", csMasterGotPayInfo.getExt());

                CSMasterCpUserInfo user = masterCpPayInfo.getCpUserInfo();

                payInfo.put("roleId", user.getRoleId());
                payInfo.put("roleName", user.getRoleName());
                payInfo.put("zoneId", user.getZoneId());
                payInfo.put("zoneName", user.getZoneName());
                // Party name and balance are fixed values, the same as in submitSDKUserInfo.
                payInfo.put("partyName", "无");
                payInfo.put("roleLevel", user.getGameLevel());
                payInfo.put("roleVipLevel", user.getVipLevel());
                payInfo.put("balance", "0");
                FOSDKPlatform.getInstance().doPay(payInfo);
            }

            @Override
            public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                // Any order-creation error is replaced by the generic -100201 code;
                // masterErrorInfo is not passed on.
                payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
            }
        });
    }

    /**
     * Entering a server and creating a role both send the full role info, differing only in
     * isNewRole. A level-up sends only the level, and other actions reach only super.
     */
    @Override
    public void submitUserInfo(Context context, CSMasterGameAction masterGamePlayAction, CSMasterPlatformSubUserInfo info) {
        super.submitUserInfo(context, masterGamePlayAction, info);
        if (masterGamePlayAction == CSMasterGameAction.ENTER_SERVER) {
            submitSDKUserInfo(info, "1");
        } else if (masterGamePlayAction == CSMasterGameAction.CREATE_ROLE) {
            submitSDKUserInfo(info, "0");
        } else if (masterGamePlayAction == CSMasterGameAction.LEVEL_UP) {
            // Integer.valueOf throws NumberFormatException if the level is not numeric; for
            // example, "35" becomes 35.
            FOSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.valueOf(info.getGameLevel()));
        }
    }

    /**
     * isNewRole is "1" when entering the game and "0" on role creation.
     */
    private void submitSDKUserInfo(CSMasterPlatformSubUserInfo info, String isNewRole) {
        Map<String, String> map = new HashMap<>();
        map.put("roleId", info.getRoleId());
        map.put("roleName", info.getRoleName());
        map.put("zoneId", info.getZoneId());
        map.put("zoneName", info.getZoneName());
        map.put("partyName", "无");
        map.put("roleLevel", info.getGameLevel());
        map.put("roleVipLevel", info.getVipLevel());
        map.put("balance", "0");
        map.put("isNewRole", isNewRole); //1进入游戏， 0 创建角色
        FOSDKPlatform.getInstance().setRoleInfo(map);
    }


    /**
     * Reports that the channel supplies its own quit flow, which quit starts through doExit.
     */
    @Override
    public boolean hadPlatformQuitUI() {
        return true;
    }

    @Override
    public String[] getConfigKeys() {
        // These config keys are read in onCreate, onGetUserInfo and doPayBySDK.
        return new String[]{"name", "shortName", "coinName"};
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getPlatformVersion() {
        return "1.2";
    }


    /**
     * Each lifecycle hook below runs the base class's handling first, then forwards to
     * SPluginWrapper.
     */
    @Override
    public void onResume(Context activity) {
        super.onResume(activity);
        SPluginWrapper.onResume();
    }

    @Override
    public void onStart(Context activity) {
        super.onStart(activity);
        SPluginWrapper.onStart();
    }

    @Override
    public void onStop(Context activity) {
        super.onStop(activity);
        SPluginWrapper.onStop();
    }

    @Override
    public void onRestart(Context activity) {
        super.onRestart(activity);
        SPluginWrapper.onRestart();
    }

    @Override
    public void onNewIntent(Context activity, Intent newIntent) {
        super.onNewIntent(activity, newIntent);
        SPluginWrapper.onNewIntent(newIntent);
    }

    @Override
    public void onPause(Context activity) {
        super.onPause(activity);
        SPluginWrapper.onPause();
    }

    /**
     * FOSDK is released after the wrapper's destroy, ending the session begun by init in onCreate.
     */
    @Override
    public void onDestroy(Context activity) {
        super.onDestroy(activity);
        SPluginWrapper.onDestroy();
        FOSDK.getInstance().release();
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The callback is stored before doExit so that listener actions 9 and 10 can use it even if
     * the result arrives during the call.
     */
    @Override
    public void quit(Context context, CSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        this.quitCallBack = quitCallBack;
        FOSDKPlatform.getInstance().doExit();
    }
}
