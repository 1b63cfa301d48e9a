// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

/**
 * Answer to an exit request.
 */
public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
