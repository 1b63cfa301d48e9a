package com.cs.master.utils;

import android.content.Context;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.entity.CSMasterSDKConfigInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Records an uncaught exception to files/crash.log (app id, channel, config and stack trace),
 * then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private Context mContext;
    private String header;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context, CSMasterSDKConfigInfo configInfo, CSMasterBaseSDK sdk) {
        mContext = context.getApplicationContext();
        // Built at init, so it records the config at that moment, not at crash time.
        header = "appId=" + ConfigUtil.getAppgameAppId(context) + " channel=" + sdk.getChannelName()
                + " config=" + configInfo.getSdkConfigMap();
        // installed once, so a second init does not make it hand on to itself
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            // mContext is set before the handler is installed, so uncaughtException never sees it
            // null.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The file is opened for appending, so crash.log keeps every crash that is written to it.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true))) {
            writer.println(header + " thread=" + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            LogUtil.e(e.toString());
        }
        // With no earlier handler, the log entry is all that happens here.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
