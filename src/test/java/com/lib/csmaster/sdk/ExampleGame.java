/*
 * Runs one whole game session under Robolectric. The Application initialises CSMasterSDK and the
 * splash runs to its finish. The game activity then logs in, submits three role events, pays,
 * checks for updates, logs out, quits and is destroyed, printing each callback's result. A local
 * server from ServerStandIn is started once for the class and used as the HTTP proxy, and
 * VivoUnionSDK is signed in beforehand. Each step waits through await, which pumps the main looper
 * while the SDK's background work finishes.
 */
package com.lib.csmaster.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example game: does a game's part under Robolectric against the server and vivo stand-ins and
 * prints each callback's result. Run it with
 * mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGame.GameApplication.class)
public class ExampleGame {

    /**
     * Each value can be overridden by a system property such as -Dexample.account; otherwise the
     * default is used.
     */
    static final String ACCOUNT = System.getProperty("example.account", "player1");
    static final String PRODUCT = System.getProperty("example.product", "Gold pack");
    static final String AMOUNT = System.getProperty("example.amount", "6.99");
    static final String ROLE = System.getProperty("example.role", "Hero");

    static ServerStandIn server;

    /** The game's Application. */
    public static class GameApplication extends CSMasterApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            CSMasterConfig config = new CSMasterConfig();
            config.setLandscape(true);
            config.setDebug(true);
            // initApplication runs in onCreate after the base class's onCreate, so the SDK is set
            // up before any activity starts.
            CSMasterSDK.getInstance().initApplication(this, config);
        }
    }

    /** The game's splash screen. */
    public static class GameSplash extends CSMasterSplashActivity {
        boolean finished;

        @Override
        public void onSplashBefore(Activity activity, Bundle bundle) {
            print("splash", "before the splash");
        }

        @Override
        public void onSplashFinish() {
            // play() waits on this flag before starting the game activity.
            finished = true;
            print("splash", "finished, entering the game");
            finish();
        }
    }

    /** The game's activity. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Both SDK calls run inside the activity's own onCreate, initGameActivity first and
            // the lifecycle onCreate second.
            CSMasterSDK.getInstance().initGameActivity(this);
            CSMasterSDK.getInstance().onCreate(this);
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        server = ServerStandIn.start();
        server.useAsHttpProxy();
        // The latest version defaults to 2 and can be set with -Dexample.latestVersion. The update
        // step below prints what the check makes of it.
        server.setLatestVersion(Integer.getInteger("example.latestVersion", 2));
        // The sign-in openid is built from the account, so player1 signs in as player1-openid.
        VivoUnionSDK.signIn(ACCOUNT, ACCOUNT + "-openid");
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    @Test
    public void play() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The permission is granted before the splash starts, so it is already held while the
        // splash and the SDK run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        // The main looper is moved forward two seconds so delayed splash work runs. Then await
        // pumps it until onSplashFinish has set finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> splash.finished);

        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        CSMasterSDK sdk = CSMasterSDK.getInstance();
        Result<CSMasterGotUserInfo> account = new Result<>("switch account");
        // The listener is registered before login, so any later account change prints under
        // "switch account".
        sdk.setFloatViewSwitchAccountListener(game, account);

        Result<CSMasterGotUserInfo> login = new Result<>("login");
        sdk.login(game, login);
        await(() -> login.done);
        print("getPlatformId", sdk.getPlatformId(game));

        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setRoleId("1");
        role.setRoleName(ROLE);
        role.setZoneId("1");
        role.setZoneName("Zone 1");
        role.setGameLevel("1");
        role.setVipLevel("0");
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, role);
        sdk.submitUserInfo(game, CSMasterGameAction.CREATE_ROLE, role);
        role.setGameLevel("2");
        sdk.submitUserInfo(game, CSMasterGameAction.LEVEL_UP, role);
        // Role reports reach the server in the background, so the check counts requests with path
        // role until all three (enter server, create role, level up) have arrived.
        await(() -> server.received().stream().filter(r -> "role".equals(r.get("path"))).count() == 3);
        print("submitUserInfo", "the master server got 3 role reports, vivo got role "
                + VivoUnionSDK.lastRoleInfo().getRoleName() + " level " + VivoUnionSDK.lastRoleInfo().getRoleLevel());

        CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
        payInfo.setProductId("p1");
        payInfo.setProductName(PRODUCT);
        payInfo.setAmount(AMOUNT);
        payInfo.setRatio(10);
        payInfo.setCpUserInfo(role);
        Result<Bundle> pay = new Result<>("doPayBySDK");
        sdk.doPayBySDK(game, payInfo, pay);
        await(() -> pay.done);

        boolean[] checked = {false};
        sdk.onCheckUpdate(game, hasUpdate -> {
            checked[0] = true;
            print("onCheckUpdate", "checkFinish(" + hasUpdate + ")");
        });
        await(() -> checked[0]);

        // done is cleared and reused because logout logs in again through the login callback. The
        // wait ends when that callback fires again.
        login.done = false;
        sdk.logout(game, new Result<>("logout"));
        await(() -> login.done);

        // No dialog button is pressed here. The quit flow ends in quit() once VivoUnionSDK
        // confirms, so quit() is what prints.
        sdk.quit(game, new CSMasterQuitCallBack() {
            @Override
            public void quit() {
                print("quit", "quit()");
            }

            @Override
            public void cancel() {
                print("quit", "cancel()");
            }
        });
        sdk.onDestroy(game);
        // After onDestroy the platform id is empty, so this prints ''.
        print("onDestroy", "platform id now '" + sdk.getPlatformId(game) + "'");
    }

    /** Prints what a callback gets. */
    static class Result<T> implements CSMasterCallBack<T> {
        final String call;
        /**
         * Either callback sets this, so await stops on failure as well as on success.
         */
        boolean done;

        Result(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(T t) {
            done = true;
            if (t instanceof CSMasterGotUserInfo) {
                CSMasterGotUserInfo user = (CSMasterGotUserInfo) t;
                print(call, "onSuccess platformId=" + user.getPlatformId() + " userName=" + user.getUserName());
            } else {
                print(call, "onSuccess " + t);
            }
        }

        @Override
        public void onFailed(CSMasterErrorInfo errorInfo) {
            done = true;
            print(call, "onFailed " + errorInfo.getCode() + " " + errorInfo.getMsg());
        }
    }

    static void print(String call, String result) {
        System.out.println("[example] " + call + ": " + result);
    }

    /** Runs the main looper until the condition holds (the SDK's requests run in the background). */
    static void await(java.util.function.BooleanSupplier condition) {
        // Gives up with an AssertionError after 10000 ms. Between checks it runs pending
        // main-looper tasks and sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
