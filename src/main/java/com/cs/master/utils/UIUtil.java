/*
 * Shows a two-button dialog asking whether to quit the game and passes the user's choice to a
 * CSMasterQuitCallBack.
 */
package com.cs.master.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.master.callback.CSMasterQuitCallBack;

/**
 * Dialogs the SDK shows itself.
 */
public class UIUtil {

    /**
     * Asks whether to quit: 确定 -> quit(), 取消 -> cancel().
     */
    public static void showDefaultQuit(Context context, final CSMasterQuitCallBack callBack) {
        // The dialog is built and shown at once and stays cancelable, so closing it with Back
        // dismisses it without calling quit() or cancel().
        new AlertDialog.Builder(context)
                .setTitle("确认退出游戏？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callBack.quit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callBack.cancel();
                    }
                })
                .show();
    }
}
