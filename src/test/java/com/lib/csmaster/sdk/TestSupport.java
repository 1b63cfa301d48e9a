package com.lib.csmaster.sdk;

import android.app.Activity;

import com.cs.master.entity.CSMasterConfig;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.CSPermissionUtil;
import com.mirevo.framework.FOSDK;
import com.mirevo.framework.platform.FOSDKPlatform;
import com.s.core.callback.CallbackDispatcher;
import com.s.core.plugin.PluginManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import standin.ServerStandIn;

/**
 * What the tests share: one server stand-in, a fresh SDK for each test (the SDK keeps its state in
 * singletons, which outlive a Robolectric test) and the start of a game.
 */
public final class TestSupport {

    /**
     * One server for the whole JVM, started lazily and never stopped, so its request log spans
     * tests.
     */
    static ServerStandIn server;

    /** Starts the server stand-in once and clears the SDK's singletons and the vivo stand-in. */
    static ServerStandIn reset() throws Exception {
        if (server == null) {
            server = ServerStandIn.start();
        }
        // Set again on every reset because a test may change the proxy port.
        server.useAsHttpProxy();
        for (Class<?> c : new Class<?>[]{FOSDK.class, FOSDKPlatform.class, PluginManager.class,
                CallbackDispatcher.class, CSMasterSDK.class}) {
            for (Field f : c.getDeclaredFields()) {
                // A static field of the class's own type is taken as the singleton instance;
                // clearing it makes getInstance build a new one.
                if (f.getType() == c) {
                    set(c, f.getName(), null);
                }
            }
        }
        set(CSPermissionUtil.class, "groupIndex", 0);
        set(CSPermissionUtil.class, "permissionIndex", 0);
        set(CSPermissionUtil.class, "requesting", false);
        // The URL map is static, so without this a host chosen in an earlier test would carry
        // over.
        CSMasterHttp.urlMap.clear();
        // The vivo account and payment flag are static and would otherwise carry over between
        // tests.
        VivoUnionSDK.signOut();
        VivoUnionSDK.setPaid(false);
        return server;
    }

    /**
     * Static fields only: f.set(null, ...) throws NullPointerException for an instance field.
     */
    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** initApplication as the game's Application calls it, then the game's activity. */
    static Activity startGame(boolean debug) {
        CSMasterConfig config = new CSMasterConfig();
        config.setDebug(debug);
        CSMasterSDK.getInstance().initApplication(RuntimeEnvironment.getApplication(), config);
        return Robolectric.buildActivity(ExampleGame.GameActivity.class).setup().get();
    }

    /** The requests the server stand-in got on a path. */
    static long count(String path) {
        return server.received().stream().filter(r -> path.equals(r.get("path"))).count();
    }

    /**
     * The last matching request, or null if there is none.
     */
    static Map<String, String> last(String path) {
        return server.received().stream().filter(r -> path.equals(r.get("path")))
                .reduce((a, b) -> b).orElse(null);
    }
}
