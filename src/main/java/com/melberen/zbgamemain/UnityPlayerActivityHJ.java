/*
 * Hosts the Unity player in an Android activity and bridges it to the HJWrapper and GATAAgent
 * SDKs. Unity calls the public methods (init, login, logout, pay, event points, exit, user
 * center), and most of them post the SDK call onto the UI thread. SDK results come back through
 * listeners and reach Unity as UnitySendMessage calls on the GameObject named at init. onCreate
 * starts the SDK with one listener for init, login, logout and exit results. The static flags let
 * the init result reach Unity whichever side finishes first. Lifecycle and input callbacks are
 * forwarded to the Unity player and the SDKs.
 */
package com.melberen.zbgamemain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAConstant;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivityHJ extends Activity {
    /**
     * Name of the Unity GameObject that receives every SendToUnity message; it stays null until
     * Unity calls init.
     */
    static String CBGONAME;
    /**
     * These flags are static so that Unity's init() and the SDK init callback can arrive in either
     * order, and volatile as they arrive on different threads. Whichever arrives second reports
     * InitResult.
     */
    static volatile boolean UnityInited = false;

    /**
     * Set by the init listener on INIT_SUCCESS and read by init() so success is still reported if
     * the SDK finished first.
     */
    static volatile boolean SDKInited = false;
    static volatile boolean SDKInitFailed = false;

    /**
     * Called by Unity with the receiving GameObject name. If the SDK result already arrived,
     * InitResult is sent here; if neither flag is set yet, the listener in initSDKObj sends it
     * later.
     */
    public void init(String _CBGONAME) {
        Log.d("HJWrapper", String.format("UnityPlayerActivityMain InitSDK:%s", _CBGONAME));
        CBGONAME = _CBGONAME;
        UnityInited = true;
        if (SDKInited) {
            SendToUnity("InitResult", "success");
            // These event names have no '|||' separator, so sendEventPoint passes them unchanged
            // to GATAAgent.setEvent.
            sendEventPoint("init_sdk_succ");
        } else if (SDKInitFailed) {
            SendToUnity("InitResult", "failed");
            sendEventPoint("init_sdk_pending");
        }
    }

    /**
     * Unity调用方法（登录login）
     */
    public void login() {
        sendEventPoint("show_login");
        // The SDK call is posted to the UI thread of UnityPlayer.currentActivity instead of
        // running on the caller's thread. The outcome returns later through the initSDKObj
        // listener as LOGIN_SUCCESS, LOGIN_FAILED or LOGIN_CANCEL.
        Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().login();
                Log.d("HJWrapper", "UnityPlayerActivityMain login..");
            }
        });
    }


    /**
     * Uses the same UI-thread hop as login. LOGOUT_SUCCESS in the init listener is what sends
     * LogoutResult to Unity.
     */
    public void logout() {
        sendEventPoint("show_logout");
        Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("HJWrapper", "UnityPlayerActivityMain logout...");
                HJWrapper.getInstance().logout();
            }
        });
    }

    /**
     * Unity调用支付(pay)
     *
     */
    public void pay(String moneyAmount, String productName, String productId, String appName,  String appUserName,
                    String appUserId , String cpInfo , String appUserLevel ,String serverId , String gameOrderId) {
        sendEventPoint("show_pay");
        // The amount string is parsed into BigDecimal below, so "6.00" stays exactly 6.00. A
        // non-numeric string throws NumberFormatException before the SDK sees the order, although
        // show_pay has already been reported.
        HJPayInfo hjPayInfo = new HJPayInfo();

        //设置充值相关信息
        BigDecimal moneyNumber = new BigDecimal(moneyAmount);
        hjPayInfo.setMoneyAmount(moneyNumber);
        hjPayInfo.setProductId(productId);
        hjPayInfo.setProductName(productName);
        hjPayInfo.setAppName(appName);
        hjPayInfo.setAppUserName(appUserName);
        hjPayInfo.setAppUserId(appUserId);
        hjPayInfo.setCpInfo(cpInfo);
        hjPayInfo.setAppUserLevel(appUserLevel);
        hjPayInfo.setServerId(serverId);
        // The game's own order id travels in payExt. The SDK's order id comes back separately in
        // the success callback.
        hjPayInfo.setPayExt(gameOrderId);

        // context is captured by the Runnable and given to the SDK as the activity that hosts the
        // payment UI.
        Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().pay(context, hjPayInfo, new HJResultDispatchListener<HJOrderInfo>() {
                    @Override
                    public void dispatchResult(int code, String msg, HJOrderInfo orderInfo) {
                        // PAY_SUCCESS reports the SDK order id. PAY_FAILED and PAY_CANCEL both map
                        // to PayFail. Any other code sends nothing to Unity.
                        if (code == HJConstant.PAY_SUCCESS) {
                            Log.d("[HJ pay]", String.format("PaySuccess HJ_OrderId is [%s]", orderInfo.getOrderId()));
                            SendToUnity("PaySuccess", orderInfo.getOrderId());
                        }
                        else if(code == HJConstant.PAY_FAILED || code == HJConstant.PAY_CANCEL) {
                            Log.d("[HJ pay]", "payment Failed or Cancelled");
                            SendToUnity("PayFail", "");
                        }
                    }
                });
            }
        });
    }


    /**
     * 上报当前事件点
     * @param param 事件点参数
     */
    public void sendEventPoint(String param) {
        // 按照 '|||' 分割字符串
        String[] array = param.split("\\|\\|\\|");

        // 若正常，长度>1
        int len = array.length;
        // String.split drops trailing empty fields. "role_logout|||" yields one element and falls
        // to the plain-event branch at the end, while "role_logout|||42" yields two and is handled
        // as a tagged event.
        if (len > 1) {
            // 事件点类型
            String key = array[0];

            // 本地时间
            Calendar calendar = Calendar.getInstance();
            //秒级时间戳
            String nowTick = String.valueOf(calendar.getTimeInMillis() / 1000);

            // 打标是否成功的标记
            Boolean tagFlag = false;

            // 根据不同的事件分别处理
            if (key.equals("role_create") && len >= 5) {
                // 解析参数
                String accountId = array[1];
                // role_create layout is key|||accountId|||serverId|||serverName|||roleName, and
                // extra fields are ignored. For example, "role_create|||77|||3|||S3|||Hero" tags
                // roleCreate("77", "3") and submits createRole with zoneId "3".
                String serverId = array[2];
                String serverName = array[3];
                String roleName = array[4];

                // 打标
                GATAAgent.roleCreate(accountId, serverId);
                tagFlag = true;
                // 提交创角数据
                JSONObject jsonExData = new JSONObject();
                try {
                    // accountId is also used as roleId. The level is fixed at "1", and both
                    // timestamps are the current second, so 12345678 ms becomes "12345".
                    jsonExData.put("roleId", accountId);
                    jsonExData.put("roleName", roleName);
                    jsonExData.put("roleLevel", "1");
                    jsonExData.put("zoneId", serverId);
                    jsonExData.put("zoneName", serverName);
                    jsonExData.put("roleCTime", nowTick);
                    jsonExData.put("roleLevelMTime", nowTick);
                    jsonExData.put("roleExt", "");

                    HJWrapper.getInstance().gaeaSubmitExtendData(this, "createRole", jsonExData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.equals("role_login") && len >= 8) {
                // 解析参数
                String accountId = array[1];
                // role_login layout is
                // key|||accountId|||serverId|||serverName|||roleName|||level|||levelTime|||createTime.
                // The two times are passed through exactly as Unity sent them.
                String serverId = array[2];
                String serverName = array[3];
                String roleName = array[4];
                String str_level = array[5];
                String roleLevelMTime = array[6];
                String roleCTime = array[7];

                // A level that is not a decimal integer throws NumberFormatException out of
                // sendEventPoint before anything is tagged or logged.
                int level = Integer.parseInt(str_level);

                // 打标
                GATAAgent.roleLogin(accountId, serverId, level);
                tagFlag = true;
                // 提交角色登陆信息
                JSONObject jsonExData = new JSONObject();
                try {
                    jsonExData.put("roleId", accountId);
                    jsonExData.put("roleName", roleName);
                    jsonExData.put("roleLevel", str_level);
                    jsonExData.put("zoneId", serverId);
                    jsonExData.put("zoneName", serverName);
                    jsonExData.put("roleCTime", roleCTime);
                    jsonExData.put("roleLevelMTime", roleLevelMTime);
                    jsonExData.put("roleExt", "");

                    HJWrapper.getInstance().gaeaSubmitExtendData(this, "loginRole", jsonExData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.equals("role_logout") && len >= 2) {
                // 打标
                GATAAgent.roleLogout();
                // The field after role_logout is never read. It is needed only so the split yields
                // more than one element.
                tagFlag = true;
            } else if (key.equals("role_level_up") && len >= 8) {
                // 解析参数
                String accountId = array[1];
                // Uses the same eight-field layout as role_login. Only the level goes to
                // GATAAgent, and the full record is submitted as upgradeRole.
                String serverId = array[2];
                String serverName = array[3];
                String roleName = array[4];
                String str_level = array[5];
                String roleLevelMTime = array[6];
                String roleCTime = array[7];

                int level = Integer.parseInt(str_level);

                // 打标
                GATAAgent.setLevel(level);
                tagFlag = true;
                // 提交角色升级信息
                JSONObject jsonExData = new JSONObject();
                try {
                    jsonExData.put("roleId", accountId);
                    jsonExData.put("roleName", roleName);
                    jsonExData.put("roleLevel", str_level);
                    jsonExData.put("zoneId", serverId);
                    jsonExData.put("zoneName", serverName);
                    jsonExData.put("roleCTime", roleCTime);
                    jsonExData.put("roleLevelMTime", roleLevelMTime);
                    jsonExData.put("roleExt", "");
                    HJWrapper.getInstance().gaeaSubmitExtendData(this, "upgradeRole", jsonExData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // An unknown key, or a known key with too few fields, leaves tagFlag false. That
            // string is only logged as BAD and nothing goes to either SDK.
            if (tagFlag) {
                Log.d("HJWrapper", String.format("EventPoint[%s]", param));
            } else {
                Log.d("HJWrapper", String.format("BAD EventPoint[%s]", param));
            }
        } else {
            // With no separator, the whole string is the event name.
            GATAAgent.setEvent(param);
        }
    }

    /**
     * Unlike sendEventPoint, this does no parsing and hands the name and parameter straight to
     * GATAAgent.
     */
    public void sendEventPointWithParam(String eventName, String param) {
        GATAAgent.setEvent(eventName, param);
    }


    /**
     * 发送消息
     *
     * @param arg1 参数1
     * @param arg2 参数2
     */
    private void SendToUnity(String arg1, String arg2) {
        Log.d("Unity", String.format("SendToUnity, arg1=%s, arg2=%s", arg1, arg2));
        // UnitySendMessage calls the method named arg1 on the GameObject CBGONAME, with arg2 as
        // its one string argument. Unity's scripts must define InitResult, PaySuccess,
        // LoginResultSuccess and the other names used here.
        UnityPlayer.UnitySendMessage(CBGONAME, arg1, arg2);
    }

    /**
     * Used both for a fresh login (LOGIN_SUCCESS) and for an account switch (SWITCHLOGIN_SUCCESS).
     */
    private void processLoginParam(HJUserInfo hjUserInfo) {
        //上报用户数据统计，格式为String
        GATAAgent.gaeaLogin(hjUserInfo.getUserId());
        Log.d("Unity", String.format("gaeaLogin, id=%s, channel=%s", hjUserInfo.getUserId(), hjUserInfo.getChannel()));

        // The device id and Wi-Fi MAC are read from system services and go into the login payload.
        String uid = ((TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String mac = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // idfa is always the literal "none" in this payload.
        String idfa = "none";
        String ver = getVersionName();

        // Ten fields are joined by '|||' in a fixed order: SDK app id, GATA app id, SDK channel,
        // GATA channel, user id, token, device id, MAC, idfa, version name. Unity reads them by
        // position, so reordering here breaks the Unity side.
        SendToUnity("LoginResultSuccess", String.format("%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s|||%s",
                hjUserInfo.getAppId(), GATAAgent.getAppId(), hjUserInfo.getChannel(), GATAAgent.getChannel(),
                hjUserInfo.getUserId(), hjUserInfo.getToken(), uid, mac, idfa, ver)
        );
    }


    /**
     * Called from onCreate after GATAAgent.initContext.
     */
    private void initSDKObj() {
        // This one listener receives every SDK result, not just init. Other codes are ignored.
        HJWrapper.getInstance().init(this, new HJResultDispatchListener<HJUserInfo>() {
            @Override
            public void dispatchResult(int code, String message, HJUserInfo hjUserInfo) {

                //Sdk初始化结果回调
                if (code == HJConstant.INIT_SUCCESS) {
                    // If Unity has not called init yet, nothing is sent here. init() sees
                    // SDKInited and reports success itself.
                    SDKInited = true;
                    if (UnityInited)
                        SendToUnity("InitResult", "success");
                } else if (code == HJConstant.INIT_FAILED) {
                    SDKInitFailed = true;
                    if (UnityInited)
                        SendToUnity("InitResult", "failed");
                } else if (code == HJConstant.LOGIN_SUCCESS) {
                    // A fresh login and an account switch both send LoginResultSuccess, so Unity
                    // cannot tell them apart from the message.
                    processLoginParam(hjUserInfo);
                } else if (code == HJConstant.SWITCHLOGIN_SUCCESS) {
                    //处理切换账号成功后的情况
                    processLoginParam(hjUserInfo);
                } else if (code == HJConstant.LOGIN_FAILED || code == HJConstant.LOGIN_CANCEL) {
                    // Failure and cancel are merged into one LoginResultFail with an empty
                    // argument.
                    SendToUnity("LoginResultFail", "");
                } else if (code == HJConstant.LOGOUT_SUCCESS) {
                    SendToUnity("LogoutResult", "");
                } else if (code == HJConstant.EXIT_SUCCESS) {
                    // ExitApp only notifies Unity. The activity itself is finished by exit().
                    SendToUnity("ExitApp", "");
                }
            }
        });
    }


    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("HJWrapper", "UnityPlayerActivityHJ onCreate()");
        // requestWindowFeature must run before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Every lifecycle and input override below uses this player, so they all depend on
        // onCreate having run.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // 初始化Context内容设置
        GATAAgent.initContext(this, GATAConstant.GATACountry.GATA_CHINA, false);

        // 在此做SDK初始化操作
        initSDKObj();
    }

    /**
     * Opens the SDK exit flow on the UI thread.
     */
    public void showExitGameView(String param) {
        sendEventPoint("show_exit_game");
        Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // EXIT_SUCCESS in the init listener is what sends ExitApp to Unity.
                HJWrapper.getInstance().exitGame();
                Log.d("HJWrapper", "showExitGameView");
            }
        });
    }

    /**
     * Finishes this activity on its own UI thread. Android then calls onDestroy, which quits Unity
     * and the SDKs.
     */
    public void exit(String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityPlayerActivityHJ.this.finish();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the UI-posting methods, and returns the SDK's flag
     * directly.
     */
    public boolean isSupportUserCenter() {
        return HJWrapper.getInstance().isShowUserCenter();
    }

    /**
     * Uses the same UI-thread hop as login. Its results go to the listener below, not to the init
     * listener.
     */
    public void showUserCenter() {
        Activity context = UnityPlayer.currentActivity;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HJWrapper.getInstance().enterUserCenter(context , new HJResultDispatchListener<String>() {
                    @Override
                    public void dispatchResult(int code, String msg, String info) {
                        // Only EXIT_USERCENTER_SUCCESS and LOGIN_FAILED are logged. Nothing is
                        // reported back to Unity.
                        switch (code) {
                            case HJConstant.EXIT_USERCENTER_SUCCESS: {
                                Log.d("HJWrapper", String.format("EXIT_USERCENTER_SUCCESS[%s]", msg));
                            }
                            break;
                            case HJConstant.LOGIN_FAILED: {
                                Log.d("HJWrapper", String.format("enterUserCenter LOGIN_FAILED[%s]", msg));
                            }
                            break;
                        }
                    }
                });
                Log.d("HJWrapper", "showUserCenter");
            }
        });
    }

    /**
     * Returns the SDK's channel, which is separate from the GATAAgent channel that
     * processLoginParam also sends.
     */
    public String getHJChannel(){
        return HJWrapper.getInstance().getChannel();
    }

    /**
     * Assigned in onCreate and null before that.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Returns "" when the package lookup fails, so the login payload then ends with an empty
     * version field.
     */
    public String getVersionName() {
        String versionName = "";
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    // Quit Unity
    @Override
    protected void onDestroy() {

        // Unity quits first, then the activity, then HJWrapper and GATAAgent are torn down.
        mUnityPlayer.quit();
        super.onDestroy();
        // 在此SDK执行onDestroy操作
        HJWrapper.getInstance().onDestroy(this);
        GATAAgent.onDestroy();
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        // The Unity player is paused after the framework, and both SDKs are paused after Unity.
        mUnityPlayer.pause();
        // 在此SDK执行onPause操作
        HJWrapper.getInstance().onPause(this);

        GATAAgent.onPause();

    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        //在此SDK执行onResume操作
        HJWrapper.getInstance().onResume(this);
        GATAAgent.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        //在此SDK执行onStart操作
        HJWrapper.getInstance().onStart(this);
        GATAAgent.onStart();
    }

    @Override
    protected void onRestart() {
        // Only the SDK is told about a restart; Unity has no restart hook here.
        super.onRestart();
        //在此SDK执行onRestart操作
        HJWrapper.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        //在此SDK执行onStop操作
        HJWrapper.getInstance().onStop(this);
        GATAAgent.onStop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches Unity, as lowMemory; other trim levels are not
        // forwarded.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this new intent instead of the launching
        // one.
        setIntent(intent);
        //在此SDK执行onNewIntent操作
        HJWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //在此SDK执行onActivityResult操作
        HJWrapper.getInstance().onActivityResult(UnityPlayerActivityHJ.this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Unity receives the new configuration first, and then the SDK is notified.
        mUnityPlayer.configurationChanged(newConfig);
        HJWrapper.getInstance().onConfigurationChanged(UnityPlayerActivityHJ.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. Other events take the normal dispatch path,
        // which ends in onKeyDown/onKeyUp below unless a view consumes them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // 指定存储配置的实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在此SDK执行onSaveInstanceState操作
        HJWrapper.getInstance().onSaveInstanceState(outState);
    }
    // =========== Pass any events not handled by (unfocused) views straight to UnityPlayer ======
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return mUnityPlayer.injectEvent(event); }
    /**
     * Each of these returns Unity's result, which tells Android whether the event was consumed.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return mUnityPlayer.injectEvent(event); }
    /*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)  { return mUnityPlayer.injectEvent(event); }
}
