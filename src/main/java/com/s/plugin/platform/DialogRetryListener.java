/*
 * Dialog button handler that closes the dialog and asks the wrapper to log in again through
 * doLogin.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;

    DialogRetryListener(SPlatformWrapper sPlatformWrapper) {
        this.wrapper = sPlatformWrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.retry(this.wrapper);
    }
}
