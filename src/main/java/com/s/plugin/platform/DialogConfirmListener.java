/*
 * Dialog button handler that closes the dialog, marks the given SPlatformWrapper as confirmed and
 * then reports the payment as finished.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;

    DialogConfirmListener(SPlatformWrapper sPlatformWrapper) {
        this.wrapper = sPlatformWrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.setConfirmed(this.wrapper, true);
        this.wrapper.notifyPayFinished();
    }
}
