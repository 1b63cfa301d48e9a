// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

/**
 * Answer to a real-name query.
 */
public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isRealNameUser, int age);

    void onGetRealNameInfoFailed();
}
