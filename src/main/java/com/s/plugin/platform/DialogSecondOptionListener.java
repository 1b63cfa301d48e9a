/*
 * Dialog button handler that closes the dialog and stores SdkConfig.getSecondOption() as the
 * wrapper's selected option, overwriting any value the first-option handler stored.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.config.SdkConfig;

class DialogSecondOptionListener implements DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;

    DialogSecondOptionListener(SPlatformWrapper sPlatformWrapper) {
        this.wrapper = sPlatformWrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.onSecondOptionSelected(this.wrapper, SdkConfig.getSecondOption());
    }
}
