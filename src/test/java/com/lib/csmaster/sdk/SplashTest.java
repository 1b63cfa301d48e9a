/*
 * Tests the splash activity through a subclass that records onSplashFinish. start sets the
 * orientation through the shared config and checks that the splash image holds a bitmap. Without
 * READ_PHONE_STATE, the splash asks for it and finishes only on the answer, even after 5 seconds.
 * With the permission granted, it finishes exactly 2000 ms after creation. idleTo advances the
 * paused main looper to an absolute uptime.
 */
package com.lib.csmaster.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.widget.ImageView;
import com.cs.master.entity.CSMasterConfig;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    public static class Splash extends CSMasterSplashActivity {
        boolean finished;

        public void onSplashBefore(Activity activity, Bundle bundle) {
        }

        public void onSplashFinish() {
            finished = true;
        }
    }

    static Splash start(boolean landscape) {
        CSMasterConfig config = new CSMasterConfig();
        config.setLandscape(landscape);
        CSMasterSDK.getInstance().masterConfig = config;
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        ImageView image = s.findViewById(s.getResources().getIdentifier("iv_splash", "id", s.getPackageName()));
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        return s;
    }

    static void idleTo(long uptime) {
        // Turns a target uptime into a duration from now, so idleTo(created + 1999) lands 1999 ms
        // after creation however long setup took.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }

    @Test
    public void asksPhoneStateAndFinishesOnTheAnswer() {
        Splash s = start(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
        String[] asked = shadowOf(s).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
        idleTo(SystemClock.uptimeMillis() + 5000);
        assertFalse(s.finished);
        // Even a denial (request code 10001) ends the splash.
        s.onRequestPermissionsResult(10001, asked, new int[]{-1});
        assertTrue(s.finished);
    }

    @Test
    public void grantedFinishesAfterTwoSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Taken before the activity is built, so both checks count from creation.
        long created = SystemClock.uptimeMillis();
        Splash s = start(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
        assertNull(shadowOf(s).getLastRequestedPermission());
        idleTo(created + 1999);
        assertFalse(s.finished);
        idleTo(created + 2000);
        assertTrue(s.finished);
    }
}
