/*
 * Connects the game's wrapper interface to the GaeaGame SDK for one fixed channel. init stores the
 * Activity and listener, loads the global config, starts the SDK on the UI thread and starts a
 * background BBS availability check. login runs the SDK login center, copies the SDK user into the
 * HJUserInfo singleton and asks HJApi to check an activation code; that result comes back through
 * the shared handler and callBack. pay copies and checks the request, fetches an order id on a
 * worker thread, then starts SDK payment from payHandler. init must run first, because login, pay,
 * exitGame and the BBS calls read the context, initInfo and listener it stores.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gaeagame.android.GaeaGame;
import com.gaeagame.android.utils.GaeaGameLogUtil;
import com.gaeasdk.demo.model.GaeaUserInfo;
import com.gaeasdk.demo.utils.Json2GaeaUserInfoUtil;
import com.soltaza.HJApi;
import com.google.gson.Gson;
import com.soltaza.thread.CheckBBSOpenThread;
import com.soltaza.thread.GAEAConfigExtendSwitchThread;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.WrapperBaseInterface;
import com.soltaza.wrapper.bean.GameUserInfo;
import com.soltaza.wrapper.bean.HJChannelCtrl;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.soltaza.wrapper.util.GaeaGameBBSDialog;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJInitUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance shared through getInstance; its fields carry state between init, login, pay and
 * the role-data calls.
 */
public class HJWrapper implements WrapperBaseInterface{

	protected static final String TAG = "HJWrapper";
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static HJWrapper HJWrapperInstance = null;
	/**
	 * Holds a private copy of the latest pay request, read later by payHandler and the SDK pay
	 * callback through HJWrapper.this, so a new pay call replaces what those callbacks see.
	 */
	private HJPayInfo payInfo; //支付proxy需要设置,是一个支付成功与否的入口变量
	/**
	 * Activity saved by init and used for UI-thread posting, SDK calls and HJApi.handleMsg.
	 */
	private Activity context = null; 
	/**
	 * Read from the UMENG_CHANNEL manifest metadata in init; stays 0 if that lookup throws on the
	 * first init.
	 */
	private int unionId;  //渠道ID
	private HJInitInfo initInfo = null; //初始化参数
	/**
	 * Filled by gaeaSubmitExtendData; enterUserCenter and showBBS read the zone and role from it.
	 */
	private GameUserInfo gUserInfo;
	protected HJUserInfo mHJUserInfo;
	/**
	 * Listener from init that receives results from callBack, logout and exitGame.
	 */
	private HJResultDispatchListener<HJUserInfo> hjResultDispatchListenerInit;
	
	private HJWrapper() {}
	
	/**
	 * Posts the result to the UI thread; if init has not yet stored a listener and context, the
	 * result is dropped without notice, and an exception thrown by the listener is logged rather
	 * than rethrown.
	 */
	private void callBack(int code, String msg, HJUserInfo u) {
		Log.i("HJWrapper", "dispatchResult" + " code:" + code +"	 msg:" + msg);
		if (hjResultDispatchListenerInit != null && context != null) {
			context.runOnUiThread(new Runnable() {					
				@Override
				public void run() {
					try {
						hjResultDispatchListenerInit.dispatchResult(code, msg, u);
					} catch (Exception e) {
						Log.e("HJWrapper", e.toString(), e);
					}
				}
			});
		}
	}
	
	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static HJWrapper getInstance() {
		if (HJWrapperInstance == null) {
			synchronized (HJWrapper.class) {
				if (HJWrapperInstance == null) {
					HJWrapperInstance = new HJWrapper();
				}
			}
		}
		return HJWrapperInstance;
	}
	
	/**
	 * 定义接受服务器消息对象做统一回调
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("HJWrapper", "msg.what:"+msg.what);
			// All other message codes go back to HJApi.handleMsg together with this same handler,
			// so HJApi can continue a multi-step flow and post its later results here again.
			switch (msg.what) {
				case HJApi.CHECK_UPDATE_DONE:
					callBack(HJConstant.INIT_SUCCESS, HJResultCode.INIT_SUCCESS.toString(), null);
					break;
				case HJApi.CHECK_ACTIVE_CODE_SUCCESS:
					HJApi.hideActive();		//主动关闭激活窗口
					Log.i("HJWrapper", "\u951f\u65a4\u62f7\u9646\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7uid"+HJUserInfo.getInstance().getUserId());
					callBack(HJConstant.LOGIN_SUCCESS, HJResultCode.LOGIN_SUCCESS.toString(), HJUserInfo.getInstance());
					break;
				case HJApi.CHECK_ACTIVE_CODE_FAILED:
				case HJApi.GET_USER_ID_FAILED:
					callBack(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
					break;
				default:
					HJApi.handleMsg(msg.what, msg.getData(), context, initInfo, getChannel(), handler);
			}
		}
	};

	@Override
	public void init(final Activity context, HJResultDispatchListener<HJUserInfo> hjResultDispatchListener) {
		
		// Stored before the SDK starts so that callBack, logout and exitGame can reach the game as
		// soon as results arrive.
		hjResultDispatchListenerInit = hjResultDispatchListener;
		this.context = context;
		Log.d(TAG, "init beg");
		//初始化参数
		initInfo = HJInitUtil.getGlobalConfig(this.context);
		GaeaGame.setSDKLanguage(initInfo.getEnv());
		//初始化渠道号
		try {
			ApplicationInfo ap = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);	//UNION_ID
			// A missing metadata bundle makes this line throw; the empty catch swallows it and
			// leaves unionId unchanged.
			unionId = ap.metaData.getInt("UMENG_CHANNEL");
		} catch (Exception e) {}
		//此处是初始化成功后的回调提示
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				   //是否打印log
					GaeaGame.GaeaGameOpenLog(true);
				 //初始化方法
		        GaeaGame.init(context,initInfo.getEnv() , initInfo.getGameId(), new GaeaGame.IInitCallbackListener() {
					@Override
					public void onFailed(int code, String message) {
						Log.d(TAG, "init Failed");
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hjResultDispatchListener.dispatchResult(HJConstant.INIT_FAILED, HJResultCode.FAILED.toString(), null);
							}
						});
					}

					@Override
					public void onComplete(int code, String message) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Init success goes straight to the listener passed in, not
								// through callBack, as does the failure (INIT_FAILED) in onFailed.
								hjResultDispatchListener.dispatchResult(HJConstant.INIT_SUCCESS, HJResultCode.INIT_SUCCESS.toString(), null);
								Log.d(TAG, "init success");
							}
						});
					}
				});
		        
			}
		});
		

		// Needs initInfo, so it must follow getGlobalConfig above.
		checkBBS();
	}

	@Override
	public void login() {
		Log.d(TAG, "login beg");
		// Success and failure both come back through this callback; type, code, message and data
		// are only logged.
		GaeaGame.gaeaLoginCenter(context, new GaeaGame.IGaeaLoginCenterListener() {
			@Override
			public void onComplete(String type, int code, String message, String data) {
				Log.d(TAG, "login onComplete");
				Log.d(TAG, type +"|" + code + "|" + message + "|" + data );
				GaeaGameLogUtil.i(TAG, type);
				GaeaGameLogUtil.i(TAG, code);
				GaeaGameLogUtil.i(TAG, message);
				GaeaGameLogUtil.i(TAG, data);
				JSONObject js = new JSONObject();
				try {
					js.put("type", type);
					js.put("code", code);
					js.put("message", message);
					js.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only code 0 continues. The login result reaches the game later, through handler
				// codes CHECK_ACTIVE_CODE_SUCCESS, CHECK_ACTIVE_CODE_FAILED or GET_USER_ID_FAILED,
				// after checkActive. A non-zero code here sends no callback.
				if (code == 0) {
					//把data从json解析成游戏可用数据.
					Json2GaeaUserInfoUtil.parseJson(data);
					mHJUserInfo = HJUserInfo.getInstance();
					Log.d(TAG, "opendId:"+GaeaUserInfo.getInstance().getChannelUserId());
					// The SDK's channel user id becomes the HJ user id; pay later copies it into
					// the request's channelUserId.
					mHJUserInfo.setUserId(GaeaUserInfo.getInstance().getChannelUserId());
					mHJUserInfo.setToken(GaeaUserInfo.getInstance().getToken());
					mHJUserInfo.setAppId(initInfo.getAppId());
					mHJUserInfo.setChannel(getChannel());
					mHJUserInfo.setExt("ext");
					// Shares the class handler, so the activation result arrives in handleMessage
					// and reaches the game through callBack.
					HJApi.checkActive(context, initInfo, getChannel(), handler);
				}
			}
		});

	}

	@Override
	public boolean hasSwitchAccount() {
		// Switching accounts is done by running login again, so its result arrives the same way as
		// a first login.
		return true;
	}

	@Override
	public void switchAccount() {
		login();
	}

	@Override
	public boolean hasLogout() {
		return false;
	}

	@Override
	public void logout() {
		// Reports LOGOUT_SUCCESS straight away on the calling thread, without any SDK call and
		// without going through callBack.
		hjResultDispatchListenerInit.dispatchResult(HJConstant.LOGOUT_SUCCESS, HJResultCode.LOGOUT_SUCCESS.toString(), null);
	}

	@Override
	public void exitGame() {
		Log.d(TAG, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u527f\u7b79\u62f7\u951f\u63a5\u5321\u62f7");
		// The dialog's result code decides which of the three exit results the init listener
		// receives.
		HJGameUtil.showExitDialog(context, new HJGameUtil.HJGameExitDialogListener() {
			@Override
			public void onComplete(int code) {
				// EXIT_SUCCESS ends the game, while EXIT_FAILED and EXIT_CANCEL both report
				// CONTINUE_GAME. Any other code is ignored.
				switch (code) {
					case HJConstant.EXIT_SUCCESS:
						if (hjResultDispatchListenerInit != null) {
							Log.d(TAG, "exit 1");
							hjResultDispatchListenerInit.dispatchResult(HJConstant.EXIT_SUCCESS, HJResultCode.EXIT_GAME.toString(), null);
							Log.d(TAG, "exit 2");
						}
						break;
					case HJConstant.EXIT_FAILED:
						if (hjResultDispatchListenerInit != null) {
							hjResultDispatchListenerInit.dispatchResult(HJConstant.EXIT_FAILED, HJResultCode.CONTINUE_GAME.toString(), null);
						}
						break;
					case HJConstant.EXIT_CANCEL:
						if (hjResultDispatchListenerInit != null) {
							hjResultDispatchListenerInit.dispatchResult(HJConstant.EXIT_CANCEL, HJResultCode.CONTINUE_GAME.toString(), null);
						}
						break;
						 default:
						break;
				}
			}
		});
	}

	@Override
	public void pay(Activity context, HJPayInfo payInfo, HJResultDispatchListener<HJOrderInfo> hjResultDispatchListener) {
				
		Log.e("HJWrapper", "pay begin");
			
		// While HJApi's loading indicator is showing, a second pay request is only logged and its
		// listener gets no result.
		if (HJApi.IsLoading()) {
			Log.d("HJWrapper", "\u652f\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u592a\u951f\u6770\u7877\u62f7\u951f\u65a4\u62f7\u951f\u6770\u6485\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
		} else {
			//复制对象，防止覆盖
			this.payInfo = new HJPayInfo(payInfo);
			// The loading indicator shown here is hidden on every later path: the three early
			// returns below and the first step of payHandler.
			HJApi.showLoading(context);
			
			//RMB纯数字类型校正
			BigDecimal amount = this.payInfo.getMoneyAmount();
			if (amount == null) { //若金额数目错乱，则不支付
				HJApi.hideLoading();
				if (hjResultDispatchListener != null)
					hjResultDispatchListener.dispatchResult(-2, HJResultCode.PAY_FAILURE.toString(), null);
				return;
			}
			// Rounds to two decimals, half up; for example 6 becomes 6.00, 1.234 becomes 1.23 and
			// 0.005 becomes 0.01.
			this.payInfo.setMoneyAmount(amount.setScale(2, BigDecimal.ROUND_HALF_UP));
			Log.i(TAG, this.payInfo.getMoneyAmount().toString());
			// The null check and the isValid check both end the same way, with code -2 and
			// HJ_NOT_LOGIN.
			if (HJUserInfo.getInstance() == null) {// 如果HJgame没有login 或者没有未使用的userId则不支付
				HJApi.hideLoading();
				if (hjResultDispatchListener != null)
					hjResultDispatchListener.dispatchResult(-2, HJResultCode.HJ_NOT_LOGIN.toString(), null);
				return;
			}
			if (!HJUserInfo.getInstance().isValid()) {
				HJApi.hideLoading();
				if (hjResultDispatchListener != null)
					hjResultDispatchListener.dispatchResult(-2, HJResultCode.HJ_NOT_LOGIN.toString(), null);
				return;
			}
			// Ties the order to the user id copied from the SDK login in login.
			this.payInfo.setChannelUserId(HJUserInfo.getInstance().getUserId());
			//支付结果处理
			Handler payHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					HJApi.hideLoading();
					Bundle data = msg.getData();
					// orderId is present only when the order thread parsed one. A failed request,
					// an exception or a reply without an id all end in the else branch with
					// PAY_FAILED.
					if (data.getString("orderId") != null) {
						final HJOrderInfo hjOrderInfo = new HJOrderInfo();

						// The scaled amount goes out as a float, so 6.00 becomes 6.0.
						hjOrderInfo.setOrderAmount(HJWrapper.this.payInfo.getMoneyAmount().floatValue());// 支付，则为支付金额
						hjOrderInfo.setOrderId(data.getString("orderId"));

						// Only when the SDK reports a logged-in user does SDK payment start;
						// otherwise PAY_FAILED goes to the listener.
						if(GaeaGame.isLogin()){
							String payExt = HJWrapper.this.payInfo.getPayExt();
							// A null or empty payExt falls back to a fixed default text before the
							// config check below.
							if(payExt == null || payExt.equals("")){
								payExt = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u539f\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7" ;
							}
							// With this config flag set, the default or given payExt is replaced
							// by appId, an underscore and the order id, for example app1_123.
							if (initInfo.isIsHJDoGAEAPaycall()) {
								payExt = initInfo.getAppId() + "_" + data.getString("orderId");
							}
							Log.d(TAG, "payExt:" + payExt);
							// The price goes out as the scaled BigDecimal text, for example
							// "6.00", together with the product, server and game user ids.
							GaeaGame.gaeaPay(context, HJWrapper.this.payInfo.getProductId(), HJWrapper.this.payInfo.getProductName(),HJWrapper.this.payInfo.getMoneyAmount()+"", 0
									,HJWrapper.this.payInfo.getServerId(), HJWrapper.this.payInfo.getAppUserId(), payExt, new GaeaGame.IGaeaPayListener() {
								@Override
								public void onComplete(int code, String message) {
									Log.d(TAG, code+"->"+message);
									JSONObject js = new JSONObject();
									try {
										js.put("code", code);
										js.put("message", message);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// GaeaGame code 0 maps to PAY_SUCCESS, 1 maps to PAY_CANCEL,
									// and every other code maps to PAY_FAILED. The same order
									// info goes out in all three cases.
									if (code == 0) {
										hjResultDispatchListener.dispatchResult(HJConstant.PAY_SUCCESS, HJResultCode.PAY_SUCCESS.toString(),  hjOrderInfo);
									} else if (code == 1) {
										hjResultDispatchListener.dispatchResult(HJConstant.PAY_CANCEL, HJResultCode.PAY_CANCEL.toString(),  hjOrderInfo);
									} else {
										hjResultDispatchListener.dispatchResult(HJConstant.PAY_FAILED, HJResultCode.PAY_FAILURE.toString(),  hjOrderInfo);
									}
								}
							});
					}else{
						Log.d(TAG, "\u951f\u65a4\u62f7\u951f\u997a\u7889\u62f7\u5f55");
						hjResultDispatchListener.dispatchResult(HJConstant.PAY_FAILED, HJResultCode.PAY_FAILURE.toString(), hjOrderInfo);
					}

					} else {
						// The payClosedMsg key only adds a message dialog; PAY_FAILED is still
						// dispatched after it.
						if (data.getString("payClosedMsg") != null) {
							HJApi.showMsgDilag(context);
						}
						if (hjResultDispatchListener != null)
							hjResultDispatchListener.dispatchResult(HJConstant.PAY_FAILED, HJResultCode.PAY_FAILURE.toString(), null);
					}
				}
			};

				// 在线获取订单号的新功能
				new Thread(new GetOrderIdThread(HJWrapper.this.payInfo, initInfo.getAppId(), payHandler)).start();
			
		}
	}

	/**
	 * Lifecycle hooks forward to the matching SDK calls; onStop, onNewIntent,
	 * onConfigurationChanged and onSaveInstanceState do nothing.
	 */
	@Override
	public void onStart(Activity context) {
				GaeaGame.gaeaSDKonStart(context);	
	}

	@Override
	public void onStop(Activity context) {
		
	}

	@Override
	public void onResume(Activity context) {
		GaeaGame.gaeaSDKonResume(context);		
	}

	@Override
	public void onPause(Activity context) {
		GaeaGame.gaeaSDKonPause(context);
	}

	@Override
	public void onRestart(Activity context) {
		GaeaGame.gaeaSDKonRestart(context);

	}

	@Override
	public void onDestroy(Activity context) {
		GaeaGame.gaeaSDKonDestory(context);

	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		// The SDK gets the activity result first, then the BBS dialog receives the same request
		// and result codes.
		GaeaGame.gaeaOnActivityResult(context, requestCode,resultCode, data);
		if (data != null) {
			GaeaGameLogUtil.i(TAG, "requestCode = " +requestCode +"resultCode = "+resultCode + "intent = " +data.toString());
		} else {
			GaeaGameLogUtil.i(TAG, "requestCode = " +requestCode +"resultCode = "+resultCode + "intent = " +"null~!!");
		}
		GaeaGameBBSDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity context) {
		
	}

	@Override
	public boolean hasAntiAddictionQuery() {
		return false;
	}

	@Override
	public boolean isShowUserCenter() {
		return true;
	}

	@Override
	public boolean hasGaeaSubmitExtendData() {
		
		return true;
	}

	@Override
	public void gaeaSubmitExtendData(Activity context, String type,
			JSONObject data) {
		Log.d(TAG, "\u951f\u8f83\u618b\u62f7\u951f\u65a4\u62f7\u8272\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7type:"+type+",data:"+data.toString());
		Gson gson = new Gson();
		// Gson maps the JSON text onto GameUserInfo; each call replaces gUserInfo with the latest
		// role data.
		gUserInfo = gson.fromJson(data.toString(), GameUserInfo.class);
		if (type.equals("upgradeRole")) {
			
		}
	}

	@Override
	public boolean hasHjShare() {
		return false;
	}

	@Override
	public boolean hasHjSocialContact() {
		return false;
	}

	@Override
	public void hjSocialContact(Activity context) {
		
	}

	@Override
	public boolean hasHjRealNameRegister() {
		return false;
	}

	@Override
	public void createFlowView(Activity context) {
		
	}

	@Override
	public void removeFlowView(Activity context) {
	}

	@Override
	public void other(Activity context) {

	}

	@Override
	public String getChannel() {
		// This one channel code goes to checkActive, handleMsg, the order parameters, the config
		// request and the BBS check.
		return HJChannel.CHANNEL_ZENNEDOR.getCode();
	}

	@Override
	public void setChannelUserId(String channelUserId) {

	}

	@Override
	public void antiAddictionQuery(Activity context,
			HJResultDispatchListener<String> hjResultDispatchListener) {

	}

	@Override
	public void enterUserCenter(final Activity context,
			HJResultDispatchListener<String> hjResultDispatchListener) {
		// Without submitted role data, LOGIN_FAILED goes to the listener passed in instead
		// of opening the user center.
		if (gUserInfo != null) {
			// Opens the SDK user center on the UI thread with the zone and role from the last
			// submitted role data.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				GaeaGame.gaeaUsercenter(gUserInfo.getZoneId(), gUserInfo.getRoleId(),context);
				}
			});
		} else {
			hjResultDispatchListener.dispatchResult(HJConstant.LOGIN_FAILED, HJResultCode.LOGIN_FAILED.toString(), null);
		}
	}

	@Override
	public void hjShare(Activity context, HJShareParams hjShareParams,
			HJResultDispatchListener<String> hjResultDispatchListener) {

	}

	@Override
	public void hjRealNameRegister(Activity context, String channelUserId,
			HJResultDispatchListener<String> hjResultDispatchListener) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	
	//初始化方法
	@Override
	public void initGAEAConfig(final Activity context, final HJResultDispatchListener<String> hjResultDispatchListener) {

		// Handles the single reply from GAEAConfigExtendSwitchThread, bound to the calling
		// thread's Looper.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				// A present extendSwith value goes to the listener as SUCCESS with that text;
				// otherwise INIT_FAILED is sent, and the forbid_login check below runs in both
				// cases.
				if (data.getString("extendSwith") != null) {
					Log.d(TAG, "extendSwith:"+ data.getString("extendSwith"));
					hjResultDispatchListener.dispatchResult(HJConstant.SUCCESS, HJResultCode.SUCCESS.toString(), data.getString("extendSwith"));
				} else {
					if (hjResultDispatchListener != null) {
						hjResultDispatchListener.dispatchResult(HJConstant.INIT_FAILED, HJResultCode.FAILED.toString(), null);
					}
				}
				if (data.getString("forbid_login") != null) {
					Log.d(TAG, "forbid_login:"+ data.getString("forbid_login"));
					// HJChannelCtrl decides from the forbid_login value; when login is not
					// admitted its dialog is shown.
					if (HJChannelCtrl.getInstance(context).IsAdmitLogin(data.getString("forbid_login"))) {
						Log.d(TAG, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u94f0\ufffd");
					} else {
						Log.d(TAG, "\u951f\u65a4\u62f7\u6b62\u951f\u65a4\u62f7\u9646");
						HJChannelCtrl.getInstance(context).showDialog();
					}
				}
			}
		};
		// Needs initInfo, so it depends on init having run.
		new Thread(new GAEAConfigExtendSwitchThread(initInfo.getAppId(), getChannel(), initInfo.getHjPublicKey(), handler)).start();
	}

	@Override
	public boolean IsCanControlFlowView() {
		return false;
	}

	@Override
	public void showBBS(Context context) {
		// Reads the role id and role name from gUserInfo, so role data must be submitted through
		// gaeaSubmitExtendData first.
		HJApi.showBBS(context, HJUserInfo.getInstance(), initInfo, gUserInfo.getRoleId(), gUserInfo.getRoleName());	
	}

	/**
	 * Written only by the checkBBS handler, so it stays false until the check replies.
	 */
	boolean canOpenBBS;
	@Override
	public boolean CanOpenBBS() {
		return canOpenBBS;
	}
	
	private void checkBBS() {
	Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// Bundle.getBoolean returns false when the key is absent, so a reply without canOpen
		// disables the BBS.
		boolean canOpen = data.getBoolean("canOpen");
		HJWrapper.this.canOpenBBS = canOpen;
	}};
	new Thread(new CheckBBSOpenThread(initInfo, getChannel(), handler)).start();
}

	//获取订单号
	private class GetOrderIdThread implements Runnable {
		/**
		 * Runs on a plain worker thread and reports back only through payHandler, which does the
		 * UI work.
		 */
		private HJPayInfo pay = null;
		private String appId;
		private Handler payHandler;

		public GetOrderIdThread(HJPayInfo pay, String appId, Handler payHandler) {
			this.pay = pay;
			this.appId = appId;
			this.payHandler = payHandler;
		}
		
		public void run() {
			// The message is sent in every case, so payHandler always runs and hides the loading
			// indicator; an empty bundle means failure.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			try {
				// Builds the order request from the pay copy, app id, channel and the public key
				// in initInfo.
				Map<String,String> map = HJGameUtil.getPayOrderPara(pay, appId,getChannel(), initInfo.getHjPublicKey());
				String ret = HJGameUtil.httpPost("https://orders.example/orderid.php", map, "utf-8");
				
				// A null reply or a reply with no parseable order id leaves the bundle empty,
				// which payHandler treats as a failure.
				if (ret != null) {
					String orderId = HJGameUtil.parseOrderIdFromPayResult(ret);
					String orderTime = HJGameUtil.parseOrderTimeFromPayResult(ret);
					if (orderId != null) {
						bundle.putString("orderId", orderId);
						bundle.putString("orderTime", orderTime);
					}
					else Log.d("HJWrapper", ret);
				}
			} catch (Exception e) {
				Log.e("HJWrapper", e.toString(), e);
			} 
			msg.setData(bundle);
			payHandler.sendMessage(msg);				
		}
	}

	@Override
	public void showYSDKVPlayer() {
		
	}

	@Override
	public boolean hasYSDKVPlayer() {
		return false;
	}

	@Override
	public void gaeaCostomService() {
		
	}

	@Override
	public boolean hasGaeaCostomService() {
		return false;
	}



}
