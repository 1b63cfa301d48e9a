/*
 * Connects the plugin framework to VivoUnionSDK. initSdk reads App-ID from jsonSDKParams,
 * initialises the SDK once and registers an account callback that turns SDK login, cancel and
 * logout events into notifyLoginSuccess, notifyLoginFailed and an account switch. doLogin starts
 * initialisation while the base class has not marked the plugin initialised, and otherwise logs in
 * at once; the openId kept from the last login and the appId from init are both reused by pay.
 * Init, login and pay each report the SDK's channel info through uploadChannelInfo, and the static
 * helpers at the end let the package's dialog listeners set confirmed or selectedOption, or retry
 * login.
 */
package com.s.plugin.platform;

import android.content.Intent;
import android.util.Log;

import com.s.core.model.LoginResult;
import com.s.core.net.ChannelReporter;
import com.s.core.net.ReportCallback;
import com.s.plugin.platform.base.PlatformSdkBase;
import com.s.plugin.platform.order.PayOrder;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class SPlatformWrapper extends PlatformSdkBase {

    @Override
    public String getPlatformName() {

        return "vivo";
    }

    @Override
    public String getPlatformSDKVersion() {

        return "4.2.4.0";
    }

    /**
     * Set by the login callback and sent as the payer's uid in pay; it is empty until a login has
     * succeeded.
     */
    String  openId="";
    /**
     * Filled from App-ID during initSdk and reused when the pay request is built.
     */
    String  appId="";
    @Override
    protected void initSdk() {
        // Nothing in this class resets initStarted, even after onInitFailed, so every later call
        // to initSdk returns at once.
        if(!initStarted ) {
            initStarted=true;
            try {
                Log.e("TAG","jsonSDKParams loaded");
                // getString throws JSONException for a missing key, so both Cp-ID and App-ID must
                // be present for init to go on.
                jsonSDKParams.getString("Cp-ID");
                appId=jsonSDKParams.getString("App-ID");
                VivoUnionSDK.initSdk(getActivity(), appId, false);
                Log.e("TAG","777777");
                // Success stores openId for pay and passes userName, userId and token to
                // notifyLoginSuccess; cancel reports an empty LoginResult; logout runs
                // doAccountSwitch, which notifies logout and starts a new login.
                VivoUnionSDK.registerAccountCallback(getActivity(), new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openId, String authToken) {
                        Map<String,String> infoMap= new HashMap<>();
                        infoMap.put("userName",userName);
                        infoMap.put("userId",openId);
                        infoMap.put("token",authToken);
                        // Qualified with SPlatformWrapper.this because the openId parameter hides
                        // the field.
                        SPlatformWrapper.this.openId=openId;
                       notifyLoginSuccess(infoMap);
                        Log.e("TAG","登录成功55555");
                    }
                    @Override
                    public void onVivoAccountLoginCancel() {
                        Log.e("TAG","onVivoAccountLoginCancel");
                        notifyLoginFailed(new LoginResult());
                    }

                    @Override
                    public void onVivoAccountLogout(int retCode) {
                        Log.e("TAG","onVivoAccountLogout");
                        doAccountSwitch();
                    }
                });
                String info= VivoUnionSDK.getChannelInfo(getActivity());
                HashMap<String,String> map = new HashMap<>();
                Log.e("TAG","init info= "+info);
                // A null channel info is sent as the text "null", so the report always carries the
                // channelInfo key.
                if(info==null)
                    map.put("channelInfo","null");
                else
                    map.put("channelInfo",info);
                Log.e("TAG","888888");
                uploadChannelInfo(map);
                // Left out when a JSON key is missing; init failed is reported instead.
                onInitFinished();

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG",e.getMessage()+"22222");
                onInitFailed();
            }
        }
    }
    @Override
    public void doLogin() {
        Log.e("TAG","doLogin 22222222222222");
        // Set first so that a login asked for before init has finished is remembered while initSdk
        // runs.
        loginRequested=true;
        if(!initialized) {
            Log.e("TAG","doLogin 3333333333333");
            // If initSdk has already started, this call does nothing and the login waits on the
            // flag set above.
            initSdk();
        }
       else {
            // Carried out now, so onInitFinished does not log in a second time.
            loginRequested=false;
            String info= VivoUnionSDK.getChannelInfo(getActivity());
            HashMap<String,String> map = new HashMap<>();
            Log.e("TAG","login info= "+info);
            if(info==null)
                map.put("channelInfo","null");
            else
                map.put("channelInfo",info);
            uploadChannelInfo(map);
            VivoUnionSDK.login(getActivity());
        }
    }

    @Override
    public void doAccountSwitch() {

        super.doAccountSwitch();
        // Logout is announced before the new login starts, so listeners see the old account end
        // first.
        notifyLogout();
        doLogin();
    }

    @Override
    protected void pay(PayOrder  pOrder) {
        // The price is in yuan; it is sent in cents, rounded (6.99 is sent as "699").
        float price=productInfo.price;

        try {
            // Math.round is used rather than an int cast, because the float product can land just
            // below a whole number of cents, which a cast would cut down by one.
            int  paySum =Math.round(price*100);
            Log.e("TAG",""+pOrder.orderData);
            // transNo and vivoSignature come from the order data; a missing key throws
            // JSONException, which the catch below takes, so the SDK pay call is not made.
            String order=pOrder.orderData.getString("transNo");
            String unionSign=pOrder.orderData.getString("vivoSignature");
            VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
            builder.setProductName(productInfo.productName)//String 商品的名称
                    .setProductDes(productInfo.productDesc)//String 商品描述
                    .setProductPrice(paySum + "")//String  支付价格（最小单位：分）
                    .setVivoSignature(unionSign)//String  cp商计算生成的签名
                    .setAppId(appId)//String  cp申请的appId
                    .setTransNo(order)//String  cp生成的交易订单号
                    .setUid(openId);
            VivoPayInfo vivoPayInfo = builder.build();
            // Only the paid flag decides the outcome: true leads to notifyPayFinished, false to
            // notifyPayFailed.
            VivoUnionSDK.pay(getActivity(), vivoPayInfo, new VivoPayCallback() {
                @Override
                public void onVivoPayResult(String transNo, boolean paid, String code) {
                    if (paid)
                        notifyPayFinished();
                    else
                        notifyPayFailed();

                }

            });
            // Channel info is reported as soon as the pay request is handed to the SDK, whether or
            // not the payment later succeeds.
            String info=VivoUnionSDK.getChannelInfo(getActivity());
            HashMap<String,String> map = new HashMap<>();
            Log.e("TAG","pay info= "+info);
            if(info==null)
                map.put("channelInfo","null");
            else
                map.put("channelInfo",info);
            uploadChannelInfo(map);
        } catch (Exception e) {

        }


    }

    @Override
    public void doExit() {

        super.doExit();
        // Only a confirmed exit is passed on through notifyExitConfirmed; a cancel reports
        // nothing.
        VivoUnionSDK.exit(getActivity(), new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                notifyExitConfirmed();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    protected void queryRealNameInfo() {

        // Whatever real-name status and age the SDK returns, success reports anti-addiction status
        // 2; a failed query reports nothing.
        VivoUnionSDK.getRealNameInfo(getActivity(), new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoFailed() {
            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealNameUser, int age) {

                notifyAntiAddictionStatus(2);

            }

        });
    }

    @Override
    public void setRoleInfo(Map<String, String> infoMap) {

        super.setRoleInfo(infoMap);
        // The map should hold roleId, roleLevel, roleName, zoneId and zoneName, since a missing
        // key passes null into VivoRoleInfo; a null map already throws in super.setRoleInfo,
        // before anything is reported.
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(infoMap.get("roleId"), infoMap.get("roleLevel"), infoMap.get("roleName"), infoMap.get("zoneId"), infoMap.get("zoneName"));
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    /**
     * These lifecycle overrides only call the logging versions in Plugin.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }
    /**
     * getActivity must be non-null here, since it is called before the Runnable is posted; the
     * report itself runs on the UI thread, and its success or failure is only logged.
     */
    public void uploadChannelInfo(HashMap<String,String> infoMap){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelReporter.report(getActivity(), 2, "channelfrom", infoMap, new ReportCallback(){
                    @Override
                    public void onSuccess(String result){
                        Log.e("TAG","渠道信息上传成功"+result);
                    }
                    @Override
                    public void onFailure(int code,String message){
                        Log.e("TAG","渠道信息上传失败"+code+"===="+message);
                    }
                },true);
            }
        });
    }

    /**
     * Set by the confirm button of a dialog.
     */
    boolean confirmed;

    /**
     * The option last chosen in a dialog (see SdkConfig).
     */
    int selectedOption;

    static void setConfirmed(SPlatformWrapper wrapper, boolean confirmed) {
        wrapper.confirmed = confirmed;
    }

    /**
     * Asks for the login again.
     */
    static void retry(SPlatformWrapper wrapper) {
        // Goes through doLogin, so the same initialised check applies as for a first login.
        wrapper.doLogin();
    }

    static void onOptionSelected(SPlatformWrapper wrapper, int option) {
        wrapper.selectedOption = option;
    }

    /**
     * Both option helpers write the same field, so whichever dialog choice came last is the one
     * kept.
     */
    static void onSecondOptionSelected(SPlatformWrapper wrapper, int option) {
        wrapper.selectedOption = option;
    }
}
