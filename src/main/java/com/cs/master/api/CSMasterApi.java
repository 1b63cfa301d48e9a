/*
 * Declares the master SDK's two call surfaces as nested interfaces with no behaviour of their own.
 * The game-facing one covers setup, login, payment, role reports, quit and logout, and also
 * receives the host activity's lifecycle events one by one. The channel-facing one has two
 * requests whose results arrive through CSMasterCallBack instead of return values.
 */
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.callback.CSMasterUpdateCallback;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.member.CSMasterMemberInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

import java.util.Map;

/**
 * The calls of the master SDK: CSMasterPlatformAPI is what a game calls, MasterCSAPI is what a
 * channel asks of the master server.
 */
public interface CSMasterApi {

    /**
     * Calls a game makes on the SDK, including the activity lifecycle it forwards.
     */
    interface CSMasterPlatformAPI {

        void initApplication(Context context, CSMasterConfig config);

        void initGameActivity(Activity activity);

        void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * Shares login's result type, so the same handler can take the account from a login or
         * from an account switch.
         */
        void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * The payment result comes back as a Bundle, not as a typed entity like login's.
         */
        void doPayBySDK(Context context, CSMasterCpPayInfo masterCpPayInfo, CSMasterCallBack<Bundle> callBack);

        void submitGiftCode(Context context, String giftCode);

        void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo csMasterPlatformSubUserInfo);

        void quit(Context context, CSMasterQuitCallBack callBack);

        void destroySDK(Context context);

        String getPlatformId(Context context);

        void logout(Context context, CSMasterCallBack<String> callBack);

        void onCheckUpdate(Activity activity, CSMasterUpdateCallback callBack);

        CSMasterMemberInfo onGetMemberInfo(Context context);

        void onUserCenter(CSMasterCallBack<String> callBack);

        void onCreate(Context context);

        void onStart(Context context);

        void onResume(Context context);

        void onPause(Context context);

        void onStop(Context context);

        /**
         * Unlike the other lifecycle calls, it takes an Activity rather than a Context.
         */
        void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);

        void onDestroy(Context context);

        void onRestart(Context context);

        void onNewIntent(Context context, Intent intent);

        /**
         * Takes only the focus flag, with no Context.
         */
        void onWindowFocusChanged(boolean b);

        void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

        void onConfigurationChanged(Context context, Configuration configuration);

        void onSaveInstanceState(Context context, Bundle bundle);

        void onGetQQMemberUI(String s);

        boolean hadUserCenter();

        void setScreenCapturer(CSScreenCapturer imageCallback);
    }

    /**
     * Calls a channel makes to have the master server check a login or create an order.
     */
    interface MasterCSAPI {

        /**
         * Its types match CSMasterLoginChannel, which sends the extra entries with appId and
         * channel written over any same-named keys, and CSMasterGotUserTask, which answers a
         * CSMasterGotUserInfo.
         */
        void onGotUserInfo(Context context, String providerId, Map<String, String> extra, CSMasterCallBack<CSMasterGotUserInfo> callBack);

        /**
         * Its customInfo matches CSMasterPayChannel's map, where each value is sent as
         * String.valueOf text and fixed fields overwrite same-named entries.
         */
        void onGotOrderInfo(Context context, String providerId, CSMasterCpPayInfo cpPayInfo, Map<String, Object> customInfo, CSMasterCallBack<CSMasterGotPayInfo> callBack);
    }
}
