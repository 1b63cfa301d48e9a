// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

/**
 * Plain sign-in and billing service: the account is the one signed in through {@link #signIn},
 * a payment is taken only after {@link #setPaid}(true). Callbacks run in the calling thread.
 */
public class VivoUnionSDK {

    private static String appId;
    private static VivoAccountCallback accountCallback;
    private static String userName;
    private static String openId;
    private static boolean paid;
    private static VivoRoleInfo roleInfo;
    private static VivoPayInfo payInfo;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Answers with the signed-in account and a token computed from its openId, else a cancel.
     */
    public static void login(Activity activity) {
        if (openId == null) {
            accountCallback.onVivoAccountLoginCancel();
        } else {
            accountCallback.onVivoAccountLogin(userName, openId, UUID.nameUUIDFromBytes(openId.getBytes()).toString());
        }
    }

    /**
     * The app id given to initSdk, null before it.
     */
    public static String getChannelInfo(Context context) {
        return appId;
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payInfo = payInfo;
        callback.onVivoPayResult(payInfo.getTransNo(), paid, paid ? "0" : "-1");
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        callback.onExitConfirm();
    }

    /**
     * Fails while nobody is signed in; a signed-in account counts as a real-name adult.
     */
    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        if (openId == null) {
            callback.onGetRealNameInfoFailed();
        } else {
            callback.onGetRealNameInfoSucc(true, 18);
        }
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    // Stand-in-only calls.

    public static void signIn(String userName, String openId) {
        VivoUnionSDK.userName = userName;
        VivoUnionSDK.openId = openId;
    }

    public static void signOut() {
        userName = null;
        openId = null;
    }

    public static void setPaid(boolean paid) {
        VivoUnionSDK.paid = paid;
    }

    public static VivoRoleInfo lastRoleInfo() {
        return roleInfo;
    }

    public static VivoPayInfo lastPayInfo() {
        return payInfo;
    }
}
