/*
 * Checks one behaviour at a time of the game activity and the HJ and Gaea layers behind it,
 * driving them through the same public methods Unity calls. Each test builds on GameTestBase: it
 * launches, may log in, acts, settles, and then compares what was sent to Unity, what the server
 * recorded, which dialog or toast is showing, or which activity was started. Tests whose path ends
 * in System.exit install the exit trap first, so the exit shows up as a SecurityException.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.gaeagame.android.GaeaGame;
import com.pribetra.plugin.identity.IdentityResolver;
import com.quadatix.android.gatasdkbase.GATAAgent;
import com.soltaza.HJApi;
import com.soltaza.thread.HJAppInitThread;
import com.soltaza.thread.VerifyLoginTokenThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One short test a job, through the activity as Unity drives it. */
public class JobsTest extends GameTestBase {

    @Test
    public void appStartsWithAnalytics() {
        // The application class comes from the manifest, and the analytics app id is already set
        // without the activity having been launched.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("gata_shanhai", GATAAgent.getAppId());
    }

    @Test
    public void initReportsSuccessToUnity() throws Exception {
        launch();
        activity.init("GameManager");
        // An init after launch sends exactly one message to Unity.
        assertEquals(List.of("InitResult:success"), unity());
    }

    @Test
    public void loginAsksForActivationAndSwitchAccountAsksAgain() throws Exception {
        launchAndLogin();
        assertEquals("请输入您的激活码", title());
        // The login asks the server for /forum.php and then /check_active.php, in that order,
        // before the activation dialog appears.
        assertEquals(List.of("/forum.php", "/check_active.php"), server.requests);
        dialog().dismiss();
        HJWrapper.getInstance().switchAccount();
        settle();
        // Switching account after the dialog is dismissed sends a third request, again
        // /check_active.php, and shows the dialog again.
        assertEquals("/check_active.php", server.requests.get(2));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void logoutReachesUnity() throws Exception {
        launch();
        activity.init("GameManager");
        activity.logout();
        // Index 0 holds InitResult:success from init, so the logout result is the second message,
        // with an empty argument.
        assertEquals("LogoutResult:", unity().get(1));
    }

    @Test
    public void paidOrderReachesUnityWithServerOrderId() throws Exception {
        launchAndLogin();
        // Set after login so that only the pay sees it; 0 makes the pay succeed.
        GaeaGame.setPayResult(0);
        activity.pay("6", "60灵玉", "lingyu_60", "山海", "青丘", "r1", "cp", "12", "s1", "G1");
        settle();
        // Only one order was placed, so the first key of the server's orders is its id.
        String orderId = server.orders.keySet().iterator().next();
        assertEquals("PaySuccess:" + orderId, unity().get(1));
    }

    @Test
    public void eventPointsReachAnalyticsAndRoleData() throws Exception {
        launch();
        // Parts are separated by |||; role_create goes to analytics as a role creation and is also
        // logged by HJWrapper as an EventPoint.
        activity.sendEventPoint("role_create|||u1|||s1|||一区|||青丘");
        activity.sendEventPointWithParam("open_shop", "p1");
        assertTrue(logged("GATAAgent", "roleCreate user="));
        assertTrue(logged("GATAAgent", "setEvent open_shop p1"));
        assertTrue(logged("HJWrapper", "EventPoint[role_create"));
    }

    @Test
    public void exitDialogOkSendsExitAppAndExitFinishes() throws Exception {
        launch();
        activity.init("GameManager");
        activity.showExitGameView("");
        // The positive button of the exit dialog sends ExitApp with an empty argument; exit then
        // finishes the activity.
        tap("positive", null);
        assertEquals("ExitApp:", unity().get(1));
        activity.exit("");
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userCenterOpensForSubmittedRole() throws Exception {
        launch();
        assertTrue(activity.isSupportUserCenter());
        // A role_login event with eight parts submits the role; the toast shows its second and
        // first parts, s1 then u1.
        activity.sendEventPoint("role_login|||u1|||s1|||一区|||青丘|||12|||1700000000|||1690000000");
        activity.showUserCenter();
        assertEquals("用户中心 s1 u1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelAndVersionName() throws Exception {
        launch();
        assertEquals("zennedor", activity.getHJChannel());
        assertEquals("1.0", activity.getVersionName());
    }

    @Test
    public void lifecycleKeysAndTouchGoToUnityAndSdks() throws Exception {
        launch();
        // Pausing and stopping the activity must be passed on to the analytics agent.
        controller.pause().stop();
        assertTrue(logged("GATAAgent", "onPause") && logged("GATAAgent", "onStop"));
        // Key and touch events, including an ACTION_MULTIPLE key event and the back key, are each
        // reported as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void weChatEntriesAreRegisteredAndStart() throws Exception {
        Class<?>[] entries = {com.zennedor.cn.shanhai.wxapi.WXEntryActivity.class, com.zennedor.cn.myzl.wxapi.WXEntryActivity.class,
                com.zennedor.cn.sx.wxapi.WXEntryActivity.class, com.zennedor.cn.ztjy.wxapi.WXEntryActivity.class};
        for (Class<?> entry : entries) {
            // getActivityInfo throws when the activity is not declared in the manifest, so this
            // call checks registration.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), entry), 0);
            // Each entry activity finishes itself as soon as it is set up.
            assertTrue(Robolectric.buildActivity(entry.asSubclass(Activity.class)).setup().get().isFinishing());
        }
    }

    @Test
    public void identityFallsBackToAndroidIdWithoutPhoneGrant() throws Exception {
        // Clears the cached id so that an id resolved in an earlier test is not returned.
        setStatic(IdentityResolver.class, "cachedId", null);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860001");
        // A device id is available but the phone-state grant is revoked, so the resolver must fall
        // back to ANDROID_ID.
        revokeGrants();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", IdentityResolver.resolve(RuntimeEnvironment.getApplication(), false));
    }

    @Test
    public void extendSwitchReachesListener() throws Exception {
        launch();
        List<String> results = new ArrayList<>();
        HJWrapper.getInstance().initGAEAConfig(activity, (code, msg, value) -> results.add(code + ":" + value));
        settle();
        // The listener is called once, with code 0 and value 1.
        assertEquals(List.of("0:1"), results);
    }

    @Test
    public void forumOpensSignedUrl() throws Exception {
        launchAndLogin();
        assertTrue(HJWrapper.getInstance().CanOpenBBS());
        activity.sendEventPoint("role_login|||u1|||s1|||一区|||青丘|||12|||1700000000|||1690000000");
        HJWrapper.getInstance().showBBS(activity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GaeaGameBBSActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url_bbs");
        // The role name 青丘 must appear percent-encoded as UTF-8, and the sign must be 32
        // lower-case hex digits, the length of an MD5 hex digest.
        assertTrue(url, url.matches(".*roleName=%E9%9D%92%E4%B8%98.*") && url.matches(".*sign=[0-9a-f]{32}.*"));
        GaeaGameBBSActivity bbs = Robolectric.buildActivity(GaeaGameBBSActivity.class, started).setup().get();
        // The forum activity, started from that same intent, must load exactly that URL in its
        // WebView.
        assertEquals(url, shadowOf(findWebView(bbs)).getLastLoadedUrl());
    }

    private static WebView findWebView(Activity activity) {
        // Assumes the WebView is the first child of the content view.
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void updateCheckDownloadsAndInstalls() throws Exception {
        launch();
        // Trapped before the download starts because the last tap ends in System.exit(0).
        trapExit();
        HJInitInfo info = config();
        HJApi.checkUpdate(info, "zennedor", apiHandler(info));
        settle();
        // A notice dialog titled 公告 comes first; its positive button leads to the update question.
        assertEquals("公告", title());
        tap("positive", null);
        assertEquals("游戏有更新，请重新下载安装包？", title());
        try {
            // If no exit happens the test still goes on, and the checks below cover the download
            // and install.
            tap("positive", null);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        // The handler must have seen both a progress message and the finish message.
        assertTrue(handled.contains(HJApi.REFRESH_DOWNLOAD_PROGRESS) && handled.contains(HJApi.UPDATE_DOWNLOAD_FINISH));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved under the download folder as the channel followed by the app id,
        // zennedor1045.apk.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/zennedor1045.apk").exists());
    }

    @Test
    public void appInitOffersUpdateThatDownloads() throws Exception {
        launch();
        HJInitInfo info = config();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs on a new unnamed thread, named Thread-N by default, so settle waits for it to end.
        new Thread(new HJAppInitThread(info, "udid1", apiHandler(info))).start();
        settle();
        assertEquals("游戏有更新，请重新下载安装包？", title());
        trapExit();
        // The positive tap reaches System.exit, which the trap turns into a SecurityException.
        assertThrows(SecurityException.class, () -> tap("positive", null));
        ProgressDialog download = (ProgressDialog) dialog();
        // The progress dialog reached 100 and was closed.
        assertEquals(100, download.getProgress());
        assertFalse(download.isShowing());
        String url = server.url() + "/update.apk";
        // Here the file name is the upper-case MD5 hex of the download URL, unlike the
        // channel-based name in updateCheckDownloadsAndInstalls.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + MD5Util.MD5(url) + ".apk");
        // The downloaded file must be exactly as long as target/resources.ap_.
        assertEquals(Files.size(Paths.get("target/resources.ap_")), apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at that same file.
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void loginTokenIsVerified() throws Exception {
        launchAndLogin();
        HJUserInfo user = HJUserInfo.getInstance();
        // run() is called directly, so the check happens on the test thread with no settle needed;
        // the server must record the logged-in user's id exactly once.
        new VerifyLoginTokenThread(user, "1045", "zennedor", config().getHjPublicKey()).run();
        assertEquals(List.of(user.getUserId()), server.verifiedUsers);
    }
}
