/*
 * Checks the outcomes of the pay path after login, the parsing of event points, and the exit
 * dialog's cancel button. Pays go through a helper with fixed item and role arguments, and results
 * are read from the Unity messages, the server's orders and requests, and the GaeaGame and
 * GATAAgent logs.
 */
package com.melberen.zbgamemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.gaeagame.android.GaeaGame;
import com.soltaza.wrapper.bean.HJUserInfo;

import java.util.List;

import org.junit.Test;

/** Pay results and amounts, event point parsing and the exit dialog's cancel. */
public class PayAndEventRulesTest extends GameTestBase {

    /**
     * Only the amount varies; the other nine arguments match JobsTest's paid order.
     */
    private void pay(String amount) throws InterruptedException {
        activity.pay(amount, "60灵玉", "lingyu_60", "山海", "青丘", "r1", "cp", "12", "s1", "G1");
        settle();
    }

    @Test
    public void unpaidAndCancelledPaymentsBothSendPayFail() throws Exception {
        launchAndLogin();
        pay("6");
        GaeaGame.setPayResult(1);
        pay("6");
        assertEquals(List.of("InitResult:success", "PayFail:", "PayFail:"), unity());
        // Both pays created an order even though neither succeeded.
        assertEquals(2, server.orders.size());
    }

    @Test
    public void amountIsRoundedAndPayExtIsAppIdAndOrderId() throws Exception {
        launchAndLogin();
        // 6.005 goes to the server as 6.01, and billing gets the same amount with 1045_ and the
        // order id as its extra.
        pay("6.005");
        String orderId = server.orders.keySet().iterator().next();
        assertEquals("6.01", server.orders.get(orderId));
        assertTrue(logged("GaeaGame", "gaeaPay lingyu_60 6.01 1045_" + orderId));
    }

    @Test
    public void refusedOrderOrNoLoginNeverReachesBilling() throws Exception {
        launchAndLogin();
        // An amount of 0 is refused: PayFail is sent and no order exists.
        pay("0");
        assertEquals(List.of("InitResult:success", "PayFail:"), unity());
        assertTrue(server.orders.isEmpty());
        String token = HJUserInfo.getInstance().getToken();
        HJUserInfo.getInstance().setToken(null);
        // With no token the pay sends nothing to Unity and asks the server for no order.
        pay("6");
        assertEquals(2, unity().size());
        assertEquals(1, server.requests.stream().filter("/orderid.php"::equals).count());
        // The refusal hid its loading, so the next pay goes at once; its order comes back while
        // the SDK session has ended, and that pay fails.
        HJUserInfo.getInstance().setToken(token);
        // Setting GaeaGame's static login flag false by reflection ends the SDK session.
        setStatic(GaeaGame.class, "login", false);
        pay("6");
        assertEquals(List.of("InitResult:success", "PayFail:", "PayFail:"), unity());
        assertEquals(2, server.requests.stream().filter("/orderid.php"::equals).count());
        assertFalse(logged("GaeaGame", "gaeaPay"));
    }

    @Test
    public void eventPointsNeedTheirPartsAndANumericLevel() throws Exception {
        launch();
        activity.sendEventPoint("role_create|||u1|||s1");
        // With fewer parts than role_create needs, the point is logged as BAD and not passed on.
        assertTrue(logged("HJWrapper", "BAD EventPoint[role_create|||u1|||s1]"));
        assertFalse(logged("GATAAgent", "roleCreate"));
        assertThrows(NumberFormatException.class,
                () -> activity.sendEventPoint("role_level_up|||u1|||s1|||一区|||青丘|||十二|||1700000000|||1690000000"));
        activity.sendEventPoint("role_logout|||");
        // role_logout with nothing after the separator goes to analytics as a plain event with the
        // raw text; with a user id it becomes a role logout.
        assertTrue(logged("GATAAgent", "setEvent role_logout|||"));
        activity.sendEventPoint("role_logout|||u1");
        assertTrue(logged("GATAAgent", "roleLogout"));
    }

    @Test
    public void exitDialogCancelSendsNothing() throws Exception {
        launch();
        activity.init("GameManager");
        activity.showExitGameView("");
        tap("negative", null);
        assertEquals(List.of("InitResult:success"), unity());
        // Cancel sends nothing and closes the dialog.
        assertFalse(dialog().isShowing());
    }
}
