/*
 * Robolectric tests that drive CSMasterSDK through app start and activation, login, activity setup
 * and permission chaining, update checks, host failover, crash logging, the start timeout and
 * server errors. Each test checks what the shared server received (through count and last,
 * compared before and after) and what the SDK left in preferences and app files. setUp first
 * clears the singletons through reset. The "initing" preference is the signal that start-up is
 * over: init waits until it turns false.
 */
package com.lib.csmaster.sdk;

import static com.lib.csmaster.sdk.ExampleGame.await;
import static com.lib.csmaster.sdk.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.net.*;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.*;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.*;
import com.vivo.unionsdk.open.VivoUnionSDK;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MasterSdkTest {
    /**
     * Toast text the activity test looks for: it must be absent while the config has no debug flag
     * and shown once setDebug(true) is set.
     */
    static final String TEST_ENV = "正在使用测试环境";
    Application app = RuntimeEnvironment.getApplication();
    CSMasterSDK sdk;

    @Before
    public void setUp() throws Exception {
        // reset nulls the CSMasterSDK singleton field, so getInstance must run after it to get a
        // fresh SDK rather than the one left by the previous test.
        reset();
        sdk = CSMasterSDK.getInstance();
    }

    @After
    public void restoreServer() {
        // One test sets the latest version to 2 and another points http.proxyPort at a closed
        // port; both are put back here so later tests see no update and reach the server again.
        server.setLatestVersion(0);
        server.useAsHttpProxy();
    }

    AppPreference pref() {
        return AppPreference.getInstance(app);
    }

    void init() {
        sdk.initApplication(app, new CSMasterConfig());
        // The default of true keeps the poll waiting while the key is still unset, not only while
        // it is set to true.
        await(() -> !pref().getBoolean("initing", true));
    }

    File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Binds port 0 to get a free port, then closes the socket on return, so nothing listens there
     * when callers use it.
     */
    static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Arguments come in url, state pairs: hosts("a", false, "b", true) writes
     * [{"url":"a","state":false},{"url":"b","state":true}]; an odd count throws on the missing
     * state.
     */
    void hosts(Object... urlState) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 0; i < urlState.length; i += 2) {
            a.put(new JSONObject().put("url", urlState[i]).put("state", urlState[i + 1]));
        }
        Files.write(file("cshostfile.json").toPath(), a.toString().getBytes());
    }

    /**
     * A missing or half-written file or an out-of-range index also gives false, so await(() ->
     * active(i)) keeps polling until the SDK's write lands.
     */
    boolean active(int i) {
        try {
            return new JSONArray(read(file("cshostfile.json"))).getJSONObject(i).getBoolean("state");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void appStartLoadsConfigSeedsHostsAndActivatesOnce() throws Exception {
        long n = count("activate");
        init();
        // Exactly one activation request per fresh start; the second init at the end must not add
        // another.
        assertEquals(n + 1, count("activate"));
        assertEquals(pref().getString("deviceId", null), last("activate").get("deviceId"));
        Map<String, String> config = sdk.configInfo.getSdkConfigMap();
        assertEquals("CSMaster Game", config.get("name"));
        assertEquals("csgame", config.get("shortName"));
        assertEquals("Gold", config.get("coinName"));
        // On first start the host list in app files must match the bundled asset byte for byte.
        assertEquals(new String(app.getAssets().open("cshostfile.json").readAllBytes(), "UTF-8"),
                read(file("cshostfile.json")));
        init();
        assertEquals(n + 1, count("activate"));
    }

    @Test
    public void startWithoutNetworkReleasesInitingSoALaterStartActivates() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, initApplication must leave initing false without waiting, which
        // is asserted right away.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.initApplication(app, new CSMasterConfig());
        assertFalse(pref().getBoolean("initing", true));
        shadowOf(cm).setActiveNetworkInfo(net);
        long n = count("activate");
        init();
        assertEquals(n + 1, count("activate"));
    }

    @Test
    public void initingLeftByAnEarlierProcessDoesNotSkipStart() {
        // A true flag left from an earlier run must not be read as a start still in progress.
        pref().putBoolean("initing", true);
        long n = count("activate");
        init();
        assertEquals(n + 1, count("activate"));
        sdk.initGameActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void loginAskedBeforeOnCreateRunsOnceWhenInitIsDone() {
        init();
        VivoUnionSDK.signIn("p1", "oid");
        long n = count("login");
        GameFlowTest.Got<CSMasterGotUserInfo> g = new GameFlowTest.Got<>();
        sdk.login(app, g);
        // Makes AsyncTasks run inline, so the login queued before the activity exists is sent
        // during setup and counted once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(ExampleGame.GameActivity.class).setup();
        assertEquals(n + 1, count("login"));
        await(g::done);
        // The platform id is the channel prefix joined to the signed-in openId.
        assertEquals("pandarh_oid", g.ok.getPlatformId());
    }

    @Test
    public void initGameActivityKeepsActivityToastsInDebugAndChainsPermissionGroups() {
        // Phone state is already granted, so the chain starts at storage; each denial (-1 with
        // request code 1001) must lead to a request for the next group.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.masterConfig = new CSMasterConfig();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.initGameActivity(a);
        assertSame(a, sdk.mActivity);
        assertFalse(ShadowToast.showedToast(TEST_ENV));
        String[][] asked = {CSPermissionGroup.STORAGE, CSPermissionGroup.MICROPHONE,
                CSPermissionGroup.LOCATION};
        for (String[] group : asked) {
            assertArrayEquals(group, shadowOf(a).getLastRequestedPermission().requestedPermissions);
            sdk.onRequestPermissionsResult(a, 1001, group, new int[]{-1});
        }
        sdk.masterConfig.setDebug(true);
        sdk.initGameActivity(a);
        assertTrue(ShadowToast.showedToast(TEST_ENV));
    }

    Boolean check(Activity a) {
        // The one-element array lets the lambda set the result; null means the callback has not
        // run yet.
        Boolean[] r = {null};
        sdk.onCheckUpdate(a, b -> r[0] = b);
        await(() -> r[0] != null);
        return r[0];
    }

    @Test
    public void updateShowsDialogWhoseDownloadSavesThePackage() throws Exception {
        // A latest version above the installed one makes the check report true and show the
        // download dialog.
        server.setLatestVersion(2);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(check(a));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !pref().getString("updataFile", "").isEmpty());
        assertEquals("package 10001-2.apk", read(new File(pref().getString("updataFile", ""))));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void noUpdateDeletesOldPackageAndFailedCheckFinishesFalse() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        File old = file("old.apk");
        assertTrue(old.createNewFile());
        pref().putString("updataFile", old.getPath());
        // With latest version 0 there is no update, and the saved old package must be deleted.
        assertFalse(check(a));
        assertFalse(old.exists());
        HostFreeze.initHostConf(a); // the retry host (seeded list) goes through the dead proxy too
        System.setProperty("http.proxyPort", "" + closedPort());
        assertFalse(check(a));
    }

    @Test
    public void failedHostMovesToNextWhichIsSavedActive() throws Exception {
        String live = "http://localhost:" + server.port() + "/";
        // The first host is marked active but nothing listens on it; after failover the second
        // becomes NEW_URL and is saved as active while the first is saved inactive.
        hosts("http://localhost:" + closedPort() + "/", true, live, false);
        long n = count("activate");
        init();
        assertEquals(n + 1, count("activate"));
        assertEquals(live, CSMasterHttp.urlMap.get(CSMasterHttp.NEW_URL));
        await(() -> active(1));
        assertFalse(active(0));
    }

    @Test
    public void getHostGivesActiveRotatesWrapsAndFallsBackToFirst() throws Exception {
        // With "b" active: null gives b; after b comes c, which is then saved active; after c the
        // list wraps to a. With nothing active, the first entry is used.
        hosts("a", false, "b", true, "c", false);
        HostFreeze.initHostConf(app);
        assertEquals("b", HostFreeze.getHost(null));
        assertEquals("c", HostFreeze.getHost("b"));
        await(() -> active(2));
        assertEquals("a", HostFreeze.getHost("c"));
        await(() -> active(0));
        hosts("a", false, "b", false);
        assertEquals("a", HostFreeze.getHost(null));
    }

    @Test
    public void crashIsLoggedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = {null};
        // Set before init so the handler the SDK installs has this one to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        try {
            init();
            RuntimeException boom = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handed[0]);
            String log = read(file("crash.log"));
            assertTrue(log.contains("java.lang.RuntimeException: boom"));
            assertTrue(log.contains("at " + getClass().getName()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Retries until the SDK's recorded startTime is exactly ms after start. For ms = 2000, if the
     * clock ticks between computing start and the SDK reading it, the gap is 2001 and the call is
     * repeated.
     */
    boolean timeOutAt(long ms) {
        long start;
        boolean out;
        do {
            start = System.currentTimeMillis() - ms;
            out = sdk.timeOut(start);
        } while (sdk.startTime - start != ms);
        return out;
    }

    @Test
    public void timeOutAfterTwoWholeSeconds() {
        // The boundary is inclusive: a gap of 2000 ms times out and 1999 ms does not.
        assertTrue(timeOutAt(2000));
        assertFalse(timeOutAt(1999));
    }

    @Test
    public void serverErrorReachesOnFailedWithCodeAndMsg() {
        CSMasterErrorInfo[] err = {null};
        // Only userId is sent, with no token, so the server answers code 1 and the SDK must route
        // that to onFailed.
        sdk.onGotUserInfo(app, "pandarh", Map.of("userId", "u"), new CSMasterCallBack<CSMasterGotUserInfo>() {
            public void onSuccess(CSMasterGotUserInfo u) {
                fail();
            }

            public void onFailed(CSMasterErrorInfo e) {
                err[0] = e;
            }
        });
        await(() -> err[0] != null);
        assertEquals(1, err[0].getCode());
        assertEquals("missing field: token", err[0].getMsg());
    }
}
