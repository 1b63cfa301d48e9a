/*
 * Checks under Robolectric what CSMasterSDK does for a running game: channel reporting, login
 * checked by the master server, logout and relogin, payment, role reports, quit, lifecycle
 * forwarding to plugins, image upload, destroy, anti-addiction and plugin lookup. Each test starts
 * from reset() and a fresh game activity. Server traffic is judged by the count and last request
 * per path, taken before a call and compared after it. Got records callback outcomes, and Rec
 * records what reaches a plugin.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.cs.master.callback.*;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.*;
import com.cs.master.utils.UIUtil;
import com.mirevo.framework.FOSDK;
import com.mirevo.framework.platform.FOSDKPlatform;
import com.s.core.base.SDKContext;
import com.s.core.config.SDKConfig;
import com.s.core.plugin.*;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.plugin.platform.SPlatformWrapper;
import com.vivo.unionsdk.open.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import static com.lib.csmaster.sdk.ExampleGame.await;
import static com.lib.csmaster.sdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A game's calls after its activity has started (jobs 4-9, 11, 12, 15). */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    CSMasterSDK sdk;
    Activity game;
    long reports;

    @Before
    public void start() throws Exception {
        reset();
        // The config is cleared so the checks in onCreateStartsFrameworkAndReportsChannel see only
        // what starting the game sets.
        SDKContext.getInstance().setConfig(null);
        // The count is taken before the game starts, because starting it sends a channel report.
        reports = count("channel/report");
        game = startGame(false);
        sdk = CSMasterSDK.getInstance();
    }

    @Test
    public void onCreateStartsFrameworkAndReportsChannel() {
        SDKConfig info = SDKContext.getInstance().getConfig();
        assertEquals("CSMaster Game", info.get("name"));
        assertEquals("1", info.get("direction"));
        // The report is sent in the background, so the test waits for the count to rise before
        // reading the last one.
        await(() -> count("channel/report") > reports);
        Map<String, String> r = last("channel/report");
        assertEquals("channelfrom", r.get("key"));
        assertEquals("csgame", r.get("shortName"));
        assertEquals("vivo10001", r.get("channelInfo"));
    }

    @Test
    public void loginChecksVivoAccountWithMasterServer() {
        // Signing in as oid yields platform id pandarh_oid. The login request carried userId oid
        // and a non-empty token.
        assertEquals("pandarh_oid", login().ok.getPlatformId());
        assertEquals("oid", last("login").get("userId"));
        assertFalse(last("login").get("token").isEmpty());
        assertEquals("pandarh_oid", sdk.getPlatformId(game));
        assertEquals("oid", FOSDKPlatform.getInstance().getUser().get("userId"));
        assertTrue(FOSDKPlatform.getInstance().isLogined());
    }

    @Test
    public void cancelledLoginFails() {
        Got<CSMasterGotUserInfo> g = new Got<>();
        sdk.login(game, g);
        // The error is checked straight after login returns, so this failure must arrive
        // synchronously.
        assertEquals(-100103, g.err.getCode());
    }

    @Test
    public void logoutReportsUserInvalidAndLogsInAgain() {
        Got<CSMasterGotUserInfo> g = login(), sw = new Got<>();
        sdk.setFloatViewSwitchAccountListener(game, sw);
        // ok is cleared so that done() becomes true only on the login that logout triggers.
        g.ok = null;
        long logins = count("login");
        sdk.logout(game, null);
        // The switch-account listener has already failed by the time logout returns, and one new
        // login request then reaches the server.
        assertEquals(-1000103, sw.err.getCode());
        await(g::done);
        assertEquals("pandarh_oid", g.ok.getPlatformId());
        assertEquals(logins + 1, count("login"));
    }

    @Test
    public void logoutWithNobodySignedInLeavesNoUser() {
        Got<CSMasterGotUserInfo> g = login();
        // With nobody signed in, the relogin after logout fails with -100103 and leaves no user
        // and no logged-in state.
        VivoUnionSDK.signOut();
        g.ok = null;
        sdk.logout(game, null);
        assertEquals(-100103, g.err.getCode());
        assertNull(FOSDKPlatform.getInstance().getUser());
        assertFalse(FOSDKPlatform.getInstance().isLogined());
    }

    @Test
    public void paidOrderGivesOrderId() throws Exception {
        // setPaid(true) makes the payment succeed. Without it, as in unpaidOrderFails, the payment
        // fails with -100201.
        VivoUnionSDK.setPaid(true);
        Bundle b = pay("6.99").ok;
        VivoPayInfo vivo = VivoUnionSDK.lastPayInfo();
        // The order id starts with 10001- and is passed on as transNo. The amount 6.99 reaches
        // VivoPayInfo as 699, that is, times 100.
        assertTrue(b.getString("key_order_id").startsWith("10001-"));
        assertEquals(b.getString("key_order_id"), vivo.getTransNo());
        assertEquals("699", vivo.getProductPrice());
        // The signature field is read by reflection and must not be empty.
        Field sign = VivoPayInfo.class.getDeclaredField("vivoSignature");
        sign.setAccessible(true);
        assertFalse(((String) sign.get(vivo)).isEmpty());
    }

    @Test
    public void unpaidOrderFails() {
        VivoPayInfo before = VivoUnionSDK.lastPayInfo();
        assertEquals(-100201, pay("6.99").err.getCode());
        // A new VivoPayInfo was sent, so this failure comes after the platform call.
        assertNotSame(before, VivoUnionSDK.lastPayInfo());
    }

    @Test
    public void refusedOrderFails() {
        VivoPayInfo before = VivoUnionSDK.lastPayInfo();
        assertEquals(-100201, pay("0").err.getCode());
        // An amount of 0 fails before VivoUnionSDK is called, so its last pay info is unchanged.
        assertSame(before, VivoUnionSDK.lastPayInfo());
    }

    @Test
    public void rolesReachMasterServerAndVivo() {
        login();
        long roles = count("role");
        sdk.submitUserInfo(game, CSMasterGameAction.ENTER_SERVER, role("Hero", "1"));
        // Each role reaches VivoUnionSDK synchronously, while the two master-server role requests
        // are awaited.
        assertEquals("Hero", VivoUnionSDK.lastRoleInfo().getRoleName());
        sdk.submitUserInfo(game, CSMasterGameAction.CREATE_ROLE, role("Mage", "1"));
        assertEquals("Mage", VivoUnionSDK.lastRoleInfo().getRoleName());
        await(() -> count("role") == roles + 2);
        assertEquals("pandarh_oid", last("role").get("platformId"));
    }

    @Test
    public void levelUpGoesToPlugin() throws Exception {
        set(PluginManager.class, "instance", null);
        Rec rec = new Rec();
        PluginManager.getInstance().addPlugin(rec);
        // With the manager singleton reset just above, LEVEL_UP with level "7" reaches Rec as
        // onRoleLevelUpgrade(7) and is recorded as level7.
        sdk.submitUserInfo(game, CSMasterGameAction.LEVEL_UP, role("Hero", "7"));
        assertEquals(List.of("level7"), rec.got);
    }

    @Test
    public void quitEndsInQuitAfterVivoConfirms() {
        Got<String> q = new Got<>();
        sdk.quit(game, q);
        // quit is set without pressing any dialog, so the confirmation reaches the callback
        // synchronously.
        assertEquals("quit", q.quit);
    }

    @Test
    public void defaultQuitDialogButtons() {
        Got<String> q = new Got<>();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            UIUtil.showDefaultQuit(game, q);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
            // The looper is idled after each click so the listener has run before the check.
            // Positive maps to quit and negative to cancel.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "quit" : "cancel", q.quit);
        }
    }

    @Test
    public void lifecycleReachesPlugins() {
        Rec rec = new Rec();
        PluginManager.getInstance().addPlugin(rec);
        sdk.onStart(game);
        sdk.onRestart(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onNewIntent(game, new Intent());
        sdk.onActivityResult(game, 7, Activity.RESULT_OK, null);
        // The order shows that each lifecycle call is forwarded to the plugin as it is made, and
        // request code 7 is kept.
        assertEquals(List.of("start", "restart", "resume", "pause", "stop", "intent", "result7"), rec.got);
    }

    @Test
    public void pickedImageIsUploaded() throws Exception {
        login();
        File image = new File(game.getCacheDir(), "pick.png");
        Files.write(image.toPath(), new byte[1234]);
        long uploads = count("upload");
        // Request code 10001 with RESULT_OK and an image Uri triggers the upload. The server sees
        // the file's 1234 bytes and the logged-in platform id.
        sdk.onActivityResult(game, 10001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> count("upload") > uploads);
        assertEquals("1234", last("upload").get("size"));
        assertEquals("pandarh_oid", last("upload").get("platformId"));
    }

    @Test
    public void destroyClearsAccountAndReleasesFramework() {
        login();
        // destroySDK clears the platform id. Logging in again before onDestroy shows that
        // onDestroy clears it too and sends the plugin destroy, then release.
        sdk.destroySDK(game);
        assertEquals("", sdk.getPlatformId(game));
        login();
        Rec rec = new Rec();
        PluginManager.getInstance().addPlugin(rec);
        sdk.onDestroy(game);
        assertEquals("", sdk.getPlatformId(game));
        assertEquals(List.of("destroy", "release"), rec.got);
    }

    @Test
    public void antiAddictionQueryReportsStatus() {
        VivoUnionSDK.signIn("p1", "oid");
        Map<String, String> got = new HashMap<>();
        // The listener records code and status. A query with a signed-in account yields code 11
        // with status 2.
        FOSDKPlatform.getInstance().setListener((code, map) -> got.put("" + code, map.get("status")));
        FOSDKPlatform.getInstance().doAntiAddictionQuery();
        assertEquals(Map.of("11", "2"), got);
    }

    @Test
    public void pluginManagerLoadsAndFindsPlugins() {
        PluginManager pm = PluginManager.getInstance();
        Plugin vivo = pm.getPluginByType(PlatformPlugin.class);
        assertTrue(vivo instanceof SPlatformWrapper);
        // The default platform plugin is found by both type and tag 0, and no share plugin is
        // loaded.
        assertSame(vivo, pm.getPluginByTag(0));
        assertNull(pm.getPluginByName("com.s.plugin.share.SShareWrapper"));
        pm.loadDefaultPlugins();
        // Loading the defaults again, or adding a second SPlatformWrapper or a second Rec, is
        // refused. Only the first Rec is accepted, and tag 0 still finds the original.
        assertFalse(pm.addPlugin(new SPlatformWrapper()));
        assertTrue(pm.addPlugin(new Rec()));
        assertFalse(pm.addPlugin(new Rec()));
        assertSame(vivo, pm.getPluginByTag(0));
        assertEquals("1.0", FOSDK.getInstance().getSDKVersion());
    }

    Got<CSMasterGotUserInfo> login() {
        // Signs in p1 with openid oid, so every test that uses this helper expects platform id
        // pandarh_oid.
        VivoUnionSDK.signIn("p1", "oid");
        Got<CSMasterGotUserInfo> g = new Got<>();
        sdk.login(game, g);
        await(g::done);
        return g;
    }

    Got<Bundle> pay(String amount) {
        login();
        CSMasterCpPayInfo p = new CSMasterCpPayInfo();
        p.setProductId("p1");
        p.setProductName("Gold");
        p.setAmount(amount);
        // pay() logs in first. The amount is what the payment tests vary: 6.99 succeeds or fails
        // depending on setPaid, and 0 is refused.
        p.setRatio(10);
        p.setCpUserInfo(role("Hero", "1"));
        Got<Bundle> g = new Got<>();
        sdk.doPayBySDK(game, p, g);
        await(g::done);
        return g;
    }

    static CSMasterPlatformSubUserInfo role(String name, String level) {
        CSMasterPlatformSubUserInfo r = new CSMasterPlatformSubUserInfo();
        r.setRoleId("1");
        r.setRoleName(name);
        r.setZoneId("1");
        r.setZoneName("Zone 1");
        r.setGameLevel(level);
        r.setVipLevel("0");
        return r;
    }

    static class Got<T> implements CSMasterCallBack<T>, CSMasterQuitCallBack {
        T ok;
        CSMasterErrorInfo err;
        String quit;

        public void onSuccess(T t) { ok = t; }
        public void onFailed(CSMasterErrorInfo e) { err = e; }
        public void quit() { quit = "quit"; }
        public void cancel() { quit = "cancel"; }
        /**
         * A call counts as done once ok or err is set; quit results don't count.
         */
        boolean done() { return ok != null || err != null; }
    }

    /** A platform plugin that records what reaches it. */
    public static class Rec extends PlatformPlugin {
        /**
         * Each hook adds a fixed label, so tests compare this list against the expected call
         * order.
         */
        final List<String> got = new ArrayList<>();

        public Map<String, String> getUser() { return null; }
        public String getPlatformName() { return "rec"; }
        public String getPlatformSDKVersion() { return "0"; }
        public boolean hasPlatformUserCenter() { return false; }
        public Map<String, String> getPlatformExtras() { return null; }
        public void onRoleLevelUpgrade(int level) { got.add("level" + level); }
        protected void onStart() { got.add("start"); }
        protected void onRestart() { got.add("restart"); }
        protected void onResume() { got.add("resume"); }
        protected void onPause() { got.add("pause"); }
        protected void onStop() { got.add("stop"); }
        protected void onNewIntent(Intent i) { got.add("intent"); }
        protected void onActivityResult(int req, int res, Intent i) { got.add("result" + req); }
        protected void onDestroy() { got.add("destroy"); }
        protected void release() { got.add("release"); }
    }
}
