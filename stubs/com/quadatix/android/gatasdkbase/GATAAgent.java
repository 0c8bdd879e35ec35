// Stand-in for the GATA analytics SDK (the analytics service is not rebuilt): each call is logged
// under the tag GATAAgent with the user, role and level it keeps; the app id and channel come
// from the manifest meta-data GATA_APP_ID and GATA_CHANNEL read at initApplication.
package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class GATAAgent {
    private static String appId;
    private static String channel;
    private static String userId;
    private static String role;
    private static int level;

    private static void log(String call) {
        Log.i("GATAAgent", call + " user=" + userId + " role=" + role + " level=" + level);
    }

    public static void initApplication(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = meta.getString("GATA_APP_ID");
            channel = meta.getString("GATA_CHANNEL");
        } catch (Exception e) {
            Log.e("GATAAgent", e.toString());
        }
        log("initApplication appId=" + appId + " channel=" + channel);
    }

    public static void initContext(Activity activity, GATAConstant.GATACountry country, boolean debug) {
        log("initContext " + country);
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static void gaeaLogin(String id) {
        userId = id;
        log("gaeaLogin");
    }

    public static void roleCreate(String accountId, String serverId) {
        role = accountId + "@" + serverId;
        level = 1;
        log("roleCreate");
    }

    public static void roleLogin(String accountId, String serverId, int roleLevel) {
        role = accountId + "@" + serverId;
        level = roleLevel;
        log("roleLogin");
    }

    public static void roleLogout() {
        log("roleLogout");
        role = null;
        level = 0;
    }

    public static void setLevel(int roleLevel) {
        level = roleLevel;
        log("setLevel");
    }

    public static void setEvent(String event) {
        log("setEvent " + event);
    }

    public static void setEvent(String event, String param) {
        log("setEvent " + event + " " + param);
    }

    public static void onStart() {
        log("onStart");
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void onStop() {
        log("onStop");
    }

    public static void onDestroy() {
        log("onDestroy");
    }
}
