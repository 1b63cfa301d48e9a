package com.cs.master.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity base of the splash screen: the game fills in what happens before the splash shows and
 * after it ends.
 */
public abstract class CSMasterActivity extends Activity {

    /**
     * Called in onCreate before the splash layout is set.
     */
    public abstract void onSplashBefore(Activity activity, Bundle bundle);

    /**
     * Called when the splash is over; the game usually starts its own activity here.
     */
    public abstract void onSplashFinish();
}
