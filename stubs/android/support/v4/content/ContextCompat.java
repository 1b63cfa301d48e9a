// Small replacement for the support library's ContextCompat: hands on to the framework.
package android.support.v4.content;

import android.content.Context;

/**
 * Permission check of the support library, handed on to Context.checkSelfPermission.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
