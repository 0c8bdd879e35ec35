// Stand-in for the Gaea login/pay SDK (sign-in and billing services are not rebuilt). Init
// completes when a game id is given. The login centre signs in this installation's own account
// (its id kept in SharedPreferences, a fresh token each login). Pay answers unpaid unless a
// test's own call sets the result with setPayResult.
package com.gaeagame.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GaeaGame {
    private static final String TAG = "GaeaGame";
    /** The pay answer: 0 paid, 1 cancelled, other codes failed; 2 is unpaid. */
    private static int payResult = 2;
    private static boolean inited;
    private static boolean login;

    public interface IInitCallbackListener {
        void onFailed(int code, String message);

        void onComplete(int code, String message);
    }

    public interface IGaeaLoginCenterListener {
        void onComplete(String type, int code, String message, String data);
    }

    public interface IGaeaPayListener {
        void onComplete(int code, String message);
    }

    /** For tests only: the code that the next payments answer. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    public static void setSDKLanguage(String env) {
        Log.i(TAG, "setSDKLanguage " + env);
    }

    public static void GaeaGameOpenLog(boolean open) {
        Log.i(TAG, "GaeaGameOpenLog " + open);
    }

    public static void init(Activity context, String env, String gameId, IInitCallbackListener listener) {
        inited = !TextUtils.isEmpty(gameId);
        if (inited) {
            listener.onComplete(0, "init success");
        } else {
            listener.onFailed(-1, "no game id");
        }
    }

    public static void gaeaLoginCenter(Activity context, IGaeaLoginCenterListener listener) {
        if (!inited) {
            listener.onComplete("login", -1, "not initialised", "");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("gaea_account", Context.MODE_PRIVATE);
        String id = sp.getString("channelUserId", null);
        if (id == null) {
            id = String.valueOf(100000000L + (UUID.randomUUID().getMostSignificantBits() >>> 1) % 900000000L);
            sp.edit().putString("channelUserId", id).apply();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("channelUserId", id);
            data.put("token", UUID.randomUUID().toString().replace("-", ""));
        } catch (JSONException e) {
            listener.onComplete("login", -1, e.toString(), "");
            return;
        }
        login = true;
        listener.onComplete("login", 0, "login success", data.toString());
    }

    public static boolean isLogin() {
        return login;
    }

    public static void gaeaPay(Activity context, String productId, String productName, String amount, int payType,
                               String serverId, String roleId, String payExt, IGaeaPayListener listener) {
        Log.i(TAG, "gaeaPay " + productId + " " + amount + " " + payExt);
        listener.onComplete(payResult, payResult == 0 ? "paid" : payResult == 1 ? "cancelled" : "unpaid");
    }

    public static void gaeaUsercenter(String zoneId, String roleId, Activity context) {
        Toast.makeText(context, "用户中心 " + zoneId + " " + roleId, Toast.LENGTH_SHORT).show();
    }

    public static void gaeaOnActivityResult(Activity context, int requestCode, int resultCode, Intent data) {}

    public static void gaeaSDKonStart(Activity context) {}

    public static void gaeaSDKonResume(Activity context) {}

    public static void gaeaSDKonPause(Activity context) {}

    public static void gaeaSDKonRestart(Activity context) {}

    public static void gaeaSDKonDestory(Activity context) {}
}
