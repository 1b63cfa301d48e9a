// Small replacement for the support library's ActivityCompat: hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

/**
 * Permission request of the support library, handed on to Activity.requestPermissions.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
