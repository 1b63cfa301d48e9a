// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

/**
 * Answer to a payment: the order's transNo, whether it was paid, and a result code.
 */
public interface VivoPayCallback {

    void onVivoPayResult(String transNo, boolean paid, String code);
}
