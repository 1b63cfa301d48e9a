/*
 * Dialog button handler that closes the dialog and stores the value of SdkConfig.getOption() as
 * the wrapper's selected option.
 */
package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.config.SdkConfig;

class DialogOptionListener implements DialogInterface.OnClickListener {

    final SPlatformWrapper wrapper;

    DialogOptionListener(SPlatformWrapper sPlatformWrapper) {
        this.wrapper = sPlatformWrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.onOptionSelected(this.wrapper, SdkConfig.getOption());
    }
}
