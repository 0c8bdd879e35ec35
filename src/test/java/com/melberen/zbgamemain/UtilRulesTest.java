/*
 * Checks the SDK's helpers and network threads: how the device id is chosen and cached, how
 * request signs and order replies are handled, how the hj.server setting routes requests to the
 * local test server, and how each thread treats a refused sign. Threads are started with run() on
 * the test thread, so their handler codes reach handled in the order the calls are written.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribetra.plugin.error.SourceException;
import com.pribetra.plugin.identity.IdentityResolver;
import com.soltaza.HJApi;
import com.soltaza.thread.ActiveThread;
import com.soltaza.thread.CheckActiveThread;
import com.soltaza.thread.CheckBBSOpenThread;
import com.soltaza.thread.GAEAConfigExtendSwitchThread;
import com.soltaza.thread.Get37WanUserIdThread;
import com.soltaza.thread.HJAppInitThread;
import com.soltaza.thread.VerifyLoginTokenThread;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.MD5Util;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Device ids, signing, server replies and the hj.server setting. */
public class UtilRulesTest extends GameTestBase {

    @Test
    public void identityTriesDeviceIdFirstCachesAndFailsWhenNoSourceGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // cachedId is static, so it is reset by reflection before each half; if it stayed set, the
        // second half would get the id cached here instead of failing.
        setStatic(IdentityResolver.class, "cachedId", null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860001");
        assertEquals("860001", IdentityResolver.resolve(app, false));
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860002");
        // A changed device id gives the same answer, so the first id is cached; the first answer
        // also shows the device id was chosen over the ANDROID_ID set beside it.
        assertEquals("860001", IdentityResolver.resolve(app, false));

        setStatic(IdentityResolver.class, "cachedId", null);
        revokeGrants();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // With grants revoked and ANDROID_ID removed, no source gives an id, and resolve throws
        // rather than answering null.
        assertThrows(SourceException.class, () -> IdentityResolver.resolve(app, false));
    }

    @Test
    public void signSortsNonEmptyValuesThenKey() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", "");
        // c is dropped for its empty value and the rest are sorted, so under HJServer.sign's rule
        // the signed text is a=1&b=2&key=K; this sign is lower-case hex, while MD5Util.MD5 gives
        // upper case.
        assertEquals("b41ab19144a0a94a02d36efef0782aa5", HJGameUtil.getHJSign(params, "K"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.MD5("abc"));
    }

    @Test
    public void orderReplyGivesIdAndTimeOnlyOnSuccess() {
        String ok = "{\"retCode\":0,\"orderId\":\"A1\",\"orderTime\":\"17\"}";
        assertEquals("A1", HJGameUtil.parseOrderIdFromPayResult(ok));
        assertEquals("17", HJGameUtil.parseOrderTimeFromPayResult(ok));
        // retCode 4 is HJServer's answer to an invalid order; like text that is not JSON or a null
        // reply, it gives null rather than an exception.
        assertNull(HJGameUtil.parseOrderIdFromPayResult("{\"retCode\":4,\"orderId\":\"A1\"}"));
        assertNull(HJGameUtil.parseOrderIdFromPayResult("<html>"));
        assertNull(HJGameUtil.parseOrderIdFromPayResult(null));
    }

    @Test
    public void hjServerSettingReplacesHostAndPrefixesRelativeUrls() {
        // HJServer logs each path before checking the sign, so the paths appear whatever it
        // answers to these empty forms.
        HJGameUtil.httpPost(HJConstant.Check_BBS, new HashMap<>(), "utf-8");
        HJGameUtil.httpPost(HJConstant.HJ_appInit_URL, new HashMap<>(), "utf-8");
        assertEquals(List.of("/forum.php", "/api/app-init"), server.requests);
        System.clearProperty("hj.server");
        assertNull(HJGameUtil.httpPost(HJConstant.HJ_appInit_URL, new HashMap<>(), "utf-8"));
    }

    @Test
    public void threadsTakeARefusedSignAsFailure() throws Exception {
        HJInitInfo info = config();
        // With this key the sign cannot match the one HJServer.form computes, so every signed
        // request below gets retCode -1 and no endpoint runs.
        info.setHjPublicKey("wrong");
        HJUserInfo.getInstance().setUserId("g1");
        new CheckActiveThread(info, "zennedor", recorder()).run();
        new ActiveThread("HJ2026ACTIVE", info, "zennedor", recorder()).run();
        new Get37WanUserIdThread(RuntimeEnvironment.getApplication(), info, "zennedor", recorder()).run();
        new HJAppInitThread(info, "udid1", recorder()).run();
        settle();
        assertEquals(List.of(HJApi.CHECK_ACTIVE_CODE_FAILED, HJApi.CHECK_ACTIVE_CODE_FAILED, HJApi.GET_USER_ID_FAILED,
                HJApi.SHOW_LOADING, HJApi.HIDE_LOADING, HJApi.APP_INIT_FAILED), handled);
        new CheckBBSOpenThread(info, "zennedor", recorder()).run();
        settle();
        assertFalse(lastData.containsKey("canOpen"));
        new GAEAConfigExtendSwitchThread("1045", "zennedor", "wrong", recorder()).run();
        settle();
        assertFalse(lastData.containsKey("extendSwith") || lastData.containsKey("forbid_login"));
        assertEquals("g1", HJUserInfo.getInstance().getUserId());
        // A 32-character lower-case hex token would pass HJServer.verify, and a positive amount
        // with a user id would pass orderId, so the empty verifiedUsers and orders come only from
        // the refused sign.
        HJUserInfo.getInstance().setToken("0123456789abcdef0123456789abcdef");
        new VerifyLoginTokenThread(HJUserInfo.getInstance(), "1045", "zennedor", "wrong").run();
        assertTrue(server.verifiedUsers.isEmpty());
        HJPayInfo pay = new HJPayInfo();
        pay.setMoneyAmount(new BigDecimal("6.00"));
        pay.setChannelUserId("g1");
        String reply = HJGameUtil.httpPost(HJConstant.orderCreateUrl, HJGameUtil.getPayOrderPara(pay, "1045", "zennedor", "wrong"), "utf-8");
        assertNull(HJGameUtil.parseOrderIdFromPayResult(reply));
        assertTrue(server.orders.isEmpty());
    }
}
