/*
 * Checks the rules around SDK init and login: Unity's init against the SDK's in either order, init
 * failure, the fields of a successful login, the 37wan uid lookup, activation code checks,
 * server-set login alerts and blocked channels, and the user center without a role. Server
 * behaviour is steered by editing server.data before launch, and a shadow replaces the config
 * loader where init must fail.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.google.gson.JsonPrimitive;
import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.HJInitUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Init order and failure, the login result, the 37wan uid, activation and the login switches. */
public class LoginRulesTest extends GameTestBase {

    /** A config without a game id, so that Gaea init fails. */
    @Implements(HJInitUtil.class)
    public static class ConfigWithoutGameId {
        /**
         * Returning an empty HJInitInfo leaves every config field at its default; the test using
         * it also lists com.soltaza.wrapper.util as instrumented, since Robolectric shadows only
         * instrumented classes.
         */
        @Implementation
        protected static HJInitInfo getGlobalConfig(Context context) {
            return new HJInitInfo();
        }
    }

    @Test
    public void unityInitBeforeSdkInitGetsOneSuccess() throws Exception {
        // init runs before launch here, yet Unity still gets a single success once the SDK is
        // ready.
        activity.init("GameManager");
        launch();
        assertEquals(List.of("InitResult:success"), unity());
    }

    @Test
    @Config(shadows = ConfigWithoutGameId.class, instrumentedPackages = "com.soltaza.wrapper.util")
    public void failedSdkInitReachesUnityInEitherOrder() throws Exception {
        activity.init("GameManager");
        launch();
        // Both inits, the one before SDK init and the one after, get a failed result.
        activity.init("GameManager");
        assertEquals(List.of("InitResult:failed", "InitResult:failed"), unity());
    }

    @Test
    public void activeUserGetsTenLoginFields() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860001");
        launchAndLogin();
        // The private handler is reached by reflection so the test can act as if the server
        // accepted the code.
        Field handler = HJWrapper.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(HJWrapper.getInstance())).sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_SUCCESS);
        settle();
        assertFalse(dialog().isShowing());
        // The login message's argument is split on |||; the backslashes are needed because split
        // takes a regex.
        String[] fields = unity().get(1).substring("LoginResultSuccess:".length()).split("\\|\\|\\|");
        HJUserInfo user = HJUserInfo.getInstance();
        // Fields 0 to 6 are app id, analytics app id, the channel twice, user id, token and device
        // id; field 7 is not checked.
        assertEquals(List.of("1045", "gata_shanhai", "zennedor", "zennedor", user.getUserId(), user.getToken(), "860001"),
                List.of(fields).subList(0, 7));
        // Fields 8 and 9 are none and the version name, so the message has at least ten fields.
        assertEquals(List.of("none", "1.0"), List.of(fields).subList(8, 10));
    }

    @Test
    public void wan37UidComesFromCacheElseFromServer() throws Exception {
        launch();
        HJInitInfo info = config();
        info.setGet37WanUid(true);
        // The cache lives in the uid_37wan preferences under 37uid_ plus the game user id.
        SharedPreferences prefs = activity.getSharedPreferences("uid_37wan", Context.MODE_PRIVATE);
        prefs.edit().putString("37uid_g1", "37001").apply();
        HJUserInfo.getInstance().setUserId("g1");
        HJApi.checkActive(activity, info, "zennedor", apiHandler(info));
        settle();
        assertEquals("37001", HJUserInfo.getInstance().getUserId());
        // A cached uid replaces the user id without any /sbk.php request.
        assertFalse(server.requests.contains("/sbk.php"));

        HJUserInfo.getInstance().setUserId("g2");
        HJApi.checkActive(activity, info, "zennedor", apiHandler(info));
        settle();
        // For g2 nothing is cached, so the uid comes from the server and is then stored under
        // 37uid_g2.
        assertEquals(server.uids.get("g2"), HJUserInfo.getInstance().getUserId());
        assertEquals(server.uids.get("g2"), prefs.getString("37uid_g2", null));
        // Only the second call goes through GET_37WAN_USER_ID_SUCCESS; both calls end in
        // NEED_ACTIVE_CODE.
        assertEquals(List.of(HJApi.NEED_ACTIVE_CODE, HJApi.GET_37WAN_USER_ID_SUCCESS, HJApi.NEED_ACTIVE_CODE), handled);
    }

    @Test
    public void shortCodeIsRefusedAtOnceAndEveryOtherByTheServer() throws Exception {
        launchAndLogin();
        // abc is refused on the spot, without a request to /active.php.
        tap("positive", "abc");
        assertEquals("您输入的激活码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/active.php"));
        ShadowToast.reset();
        tap("positive", "HJ2026ACTIVE");
        // A longer code is sent and the server refuses it; the dialog stays open and Unity gets no
        // login result.
        assertEquals(List.of("HJ2026ACTIVE"), server.refusedCodes);
        assertEquals("您输入的激活码无效", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        assertEquals(List.of("InitResult:success"), unity());
    }

    @Test
    public void loginAlertEndsInLoginFail() throws Exception {
        // A login alert set for the zennedor channel becomes the dialog message, and confirming it
        // sends LoginResultFail.
        server.data.getAsJsonObject("loginAlerts").addProperty("zennedor", "维护中");
        launchAndLogin();
        assertEquals("维护中", String.valueOf(shadowOf(dialog()).getMessage()));
        tap("positive", null);
        assertEquals("LoginResultFail:", unity().get(1));
    }

    @Test
    public void forbiddenChannelShowsForbidLoginDialog() throws Exception {
        // Listing the channel among forbidLoginChannels makes initGAEAConfig show the 登录已关闭
        // dialog.
        server.data.getAsJsonArray("forbidLoginChannels").add(new JsonPrimitive("zennedor"));
        launch();
        HJWrapper.getInstance().initGAEAConfig(activity, (code, msg, value) -> { });
        settle();
        assertEquals("登录已关闭", title());
    }

    @Test
    public void userCenterWithoutRoleTellsOnlyItsListener() throws Exception {
        launch();
        activity.init("GameManager");
        activity.showUserCenter();
        assertEquals(List.of("InitResult:success"), unity());
        // Without a submitted role nothing reaches Unity, and HJWrapper logs LOGIN_FAILED for its
        // listener.
        assertTrue(logged("HJWrapper", "enterUserCenter LOGIN_FAILED"));
    }
}
