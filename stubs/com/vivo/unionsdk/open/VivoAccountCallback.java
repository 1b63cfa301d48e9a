// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

/**
 * Account events of the stand-in.
 */
public interface VivoAccountCallback {

    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int retCode);
}
