package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.core.callback.CallbackDispatcher;
import com.s.core.model.LoginResult;
import com.s.core.net.ChannelReporter;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.plugin.platform.order.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of a platform plugin: loads its params, tracks init and login, turns the pay map into a
 * PayOrder and reports results through CallbackDispatcher.
 */
public abstract class PlatformSdkBase extends PlatformPlugin {

    /**
     * Read from the app's assets in attachActivity.
     */
    private static final String PARAMS_FILE = "platform_params.json";

    /**
     * Result codes read by the host's FOSDKListener.
     */
    public static final int CODE_INIT_DONE = 1;
    public static final int CODE_INIT_FAILED = 2;
    public static final int CODE_LOGIN = 3;
    public static final int CODE_LOGIN_FAILED = 4;
    public static final int CODE_LOGOUT = 5;
    public static final int CODE_PAY_DONE = 7;
    public static final int CODE_PAY_FAILED = 8;
    public static final int CODE_EXIT_CONFIRMED = 9;
    public static final int CODE_ANTI_ADDICTION = 11;

    protected boolean initStarted;

    protected boolean initialized;

    /**
     * Read by onInitFinished: when true, the end of init runs doLogin.
     */
    protected boolean loginRequested;

    /**
     * The params asset; stays empty when it can't be read.
     */
    protected JSONObject jsonSDKParams = new JSONObject();

    protected final ProductInfo productInfo = new ProductInfo();

    /**
     * Set by notifyLoginSuccess and cleared by notifyLogout. notifyLoginFailed leaves it
     * unchanged.
     */
    private Map<String, String> user;

    /**
     * The product being paid for.
     */
    public static class ProductInfo {
        public float price;
        public String productName;
        public String productDesc;
    }

    protected abstract void initSdk();

    protected abstract void pay(PayOrder order);

    protected abstract void queryRealNameInfo();

    /**
     * Loads the params asset, then starts the platform SDK.
     */
    @Override
    protected void attachActivity(Activity activity) {
        // The order is: attach the activity, load the params, then call initSdk, so initSdk can
        // read both the activity and jsonSDKParams.
        super.attachActivity(activity);
        try {
            jsonSDKParams = new JSONObject(ChannelReporter.read(activity.getAssets().open(PARAMS_FILE)));
        } catch (IOException | JSONException e) {
            // A missing or invalid asset leaves jsonSDKParams empty, and init still goes on.
            e.printStackTrace();
        }
        initSdk();
    }

    /**
     * Marks the plugin initialized, reports it, and carries out a login asked for meanwhile.
     */
    protected void onInitFinished() {
        // Set before dispatching, so a listener reacting to CODE_INIT_DONE already sees the plugin
        // as initialized.
        initialized = true;
        dispatch(CODE_INIT_DONE, new HashMap<String, String>());
        if (loginRequested) {
            doLogin();
        }
    }

    protected void onInitFailed() {
        dispatch(CODE_INIT_FAILED, new HashMap<String, String>());
    }

    /**
     * Takes price (yuan), name and description of the product and the order JSON under
     * extendInfo; a bad order JSON is reported as a failed payment.
     */
    @Override
    public void doPay(Map<String, String> info) {
        super.doPay(info);
        // productPrice must be a number string such as "6.99". A null or bad value throws out of
        // doPay before pay() runs, and no failure is dispatched.
        productInfo.price = Float.parseFloat(info.get("productPrice"));
        productInfo.productName = info.get("productName");
        productInfo.productDesc = info.get("productDesc");
        // productInfo is filled before pay() so the subclass can read it. Only invalid order JSON
        // is caught, giving CODE_PAY_FAILED without calling pay().
        try {
            pay(new PayOrder(new JSONObject(info.get("extendInfo"))));
        } catch (JSONException e) {
            notifyPayFailed();
        }
    }

    @Override
    public void doAntiAddictionQuery() {
        super.doAntiAddictionQuery();
        // The status comes back through notifyAntiAddictionStatus.
        queryRealNameInfo();
    }

    /**
     * The last login's map, null when nobody is logged in.
     */
    @Override
    public Map<String, String> getUser() {
        // Returns the map given to notifyLoginSuccess itself, not a copy.
        return user;
    }

    @Override
    public boolean hasPlatformUserCenter() {
        return false;
    }

    /**
     * The params asset as a map.
     */
    @Override
    public Map<String, String> getPlatformExtras() {
        // A new map on each call. Values go through optString, so numbers and nested JSON come out
        // as text, e.g. 10001 gives "10001".
        Map<String, String> extras = new HashMap<String, String>();
        for (Iterator<String> keys = jsonSDKParams.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extras.put(key, jsonSDKParams.optString(key));
        }
        return extras;
    }

    /**
     * @param map holds userId and token
     */
    public void notifyLoginSuccess(Map<String, String> map) {
        // Set before dispatching, so a listener calling getUser sees the new login.
        user = map;
        dispatch(CODE_LOGIN, map);
    }

    public void notifyLoginFailed(LoginResult result) {
        // The LoginResult is not read; the listener gets only the code and an empty map.
        dispatch(CODE_LOGIN_FAILED, new HashMap<String, String>());
    }

    public void notifyLogout() {
        // Cleared before CODE_LOGOUT goes out, so listeners already see no user.
        user = null;
        dispatch(CODE_LOGOUT, new HashMap<String, String>());
    }

    public void notifyPayFinished() {
        dispatch(CODE_PAY_DONE, new HashMap<String, String>());
    }

    public void notifyPayFailed() {
        dispatch(CODE_PAY_FAILED, new HashMap<String, String>());
    }

    public void notifyExitConfirmed() {
        dispatch(CODE_EXIT_CONFIRMED, new HashMap<String, String>());
    }

    public void notifyAntiAddictionStatus(int status) {
        Map<String, String> map = new HashMap<String, String>();
        // The status travels as text under "status", e.g. 2 gives "2".
        map.put("status", String.valueOf(status));
        dispatch(CODE_ANTI_ADDICTION, map);
    }

    private void dispatch(int code, Map<String, String> map) {
        // Receivers are picked by this plugin's tag.
        CallbackDispatcher.getInstance().dispatch(this, code, map);
    }
}
