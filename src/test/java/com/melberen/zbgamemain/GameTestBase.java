/*
 * Sets up and tears down each game test and gives the tests their shared moves and readers. Before
 * each test it starts an HJServer, publishes its URL as the hj.server system property, resets
 * static state in the activity, HJWrapper, HJApi, GaeaGame and HJUserInfo, and builds
 * UnityPlayerActivityHJ without running its lifecycle. Tests then call launch or launchAndLogin,
 * act on the activity, and call settle, which drains the main looper and waits for background
 * threads. Results are read back from Robolectric's captured log, its latest dialog and its latest
 * toast. After each test the exit trap is removed and the server stopped.
 */
package com.melberen.zbgamemain;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gaeagame.android.GaeaGame;
import com.soltaza.HJApi;
import com.soltaza.hjserver.HJServer;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.HJInitUtil;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Each test gets a fresh HJ server stand-in, fresh app statics and the game activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Created fresh in setUpGame and stopped in tearDownGame; tests read its recorded requests,
     * orders and users.
     */
    protected HJServer server;
    protected ActivityController<UnityPlayerActivityHJ> controller;
    /**
     * Built but not created until launch runs the controller's setup, so a test can call into it
     * before onCreate.
     */
    protected UnityPlayerActivityHJ activity;
    /** What reached a test handler, in order. */
    protected final List<Integer> handled = new ArrayList<>();
    /**
     * Data bundle of the last message that recorder's handler received; null until one arrives.
     */
    protected Bundle lastData;

    @Before
    public void setUpGame() throws Exception {
        server = new HJServer(0);
        System.setProperty("hj.server", server.url());
        // One chained assignment sets all three flags false.
        UnityPlayerActivityHJ.UnityInited = UnityPlayerActivityHJ.SDKInited = UnityPlayerActivityHJ.SDKInitFailed = false;
        setStatic(HJWrapper.class, "HJWrapperInstance", null);
        HJApi.hideLoading();
        // With this pay result a pay ends in PayFail; tests that expect PaySuccess set 0 after
        // login.
        GaeaGame.setPayResult(2);
        HJUserInfo.getInstance().setUserId(null);
        HJUserInfo.getInstance().setToken(null);
        // Granted so the activity can read the phone state, which activeUserGetsTenLoginFields
        // needs for its device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(UnityPlayerActivityHJ.class);
        // controller.get() returns the instance without calling onCreate; launch does that.
        activity = controller.get();
    }

    @After
    public void tearDownGame() {
        // Removes any exit trap a test set, so System.exit is not left throwing in later code.
        System.setSecurityManager(null);
        server.stop();
    }

    /** Leaves the package with no permission granted (Robolectric grants all that the manifest asks for). */
    protected static void revokeGrants() {
        Application app = RuntimeEnvironment.getApplication();
        // Emptying the package's requested permissions leaves Robolectric nothing to grant.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target means only static fields can be set; setAccessible lets private ones be
        // reached.
        field.set(null, value);
    }

    protected void launch() throws Exception {
        controller.setup();
        settle();
    }

    protected void launchAndLogin() throws Exception {
        launch();
        activity.init("GameManager");
        activity.login();
        settle();
    }

    protected void settle() throws InterruptedException {
        // Uses a 20 ms pause per round, so one settle sleeps at least 60 ms and at most about 6 s.
        UnityHost.settle(20);
    }

    /** Messages sent to Unity, as "method:arg". */
    protected static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("SendToUnity")) {
                // Turns a message such as SendToUnity, arg1=InitResult, arg2=success into
                // InitResult:success.
                sent.add(item.msg.replaceAll("SendToUnity, arg1=(.*), arg2=(.*)", "$1:$2"));
            }
        }
        return sent;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches any part of the message, not the whole message.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String title() {
        // String.valueOf turns a null title into the text null rather than throwing.
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    protected void tap(String which, String text) throws InterruptedException {
        // The press is followed by settle so that work it starts on the main looper or on
        // background threads finishes before the test checks anything.
        UnityHost.tap(which, text);
        settle();
    }

    protected HJInitInfo config() {
        return HJInitUtil.getGlobalConfig(activity);
    }

    /** A handler that records each message's code and keeps the last one's data. */
    protected Handler recorder() {
        // Bound to the main looper, so messages are handled only when settle idles it.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
                lastData = msg.getData();
            }
        };
    }

    /** A handler that records each message and hands it to HJApi.handleMsg, as HJWrapper's does. */
    protected Handler apiHandler(HJInitInfo info) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handled.add(msg.what);
                // Passes the zennedor channel, the same one the tests expect getHJChannel to
                // return.
                HJApi.handleMsg(msg.what, msg.getData(), activity, info, "zennedor", this);
            }
        };
    }

    /** Makes System.exit throw, so that a test sees the game quit. */
    protected static void trapExit() {
        // checkPermission allows everything so that only exits are stopped; the thrown message is
        // exit followed by the status, for example exit 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }
}
