/*
 * Declares what every channel adapter implements so the SDK core can drive login, payment,
 * lifecycle forwarding and optional features without knowing the channel. Most optional features
 * pair a has-, is- or can- query with its action, such as hasLogout with logout or CanOpenBBS with
 * showBBS. Results come back through HJResultDispatchListener, typed by payload: HJUserInfo for
 * init, HJOrderInfo for pay and String for the other listener-taking calls.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJShareParams;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;

import org.json.JSONObject;

/**
 * 渠道SDK封装接口
 */
public interface WrapperBaseInterface {
	/**
	 * This listener is the only HJUserInfo-typed one; login, switchAccount, logout and exitGame
	 * take no listener of their own.
	 */
	void init(Activity context, HJResultDispatchListener<HJUserInfo> hjResultDispatchListener);

	void login();

	boolean hasSwitchAccount();

	void switchAccount();

	boolean hasLogout();

	void logout();

	void exitGame();

	void pay(Activity context, HJPayInfo payInfo, HJResultDispatchListener<HJOrderInfo> hjResultDispatchListener);

	void onStart(Activity context);

	void onStop(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onRestart(Activity context);

	void onDestroy(Activity context);

	void onNewIntent(Intent intent);

	void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Activity context);

	boolean hasAntiAddictionQuery();

	boolean isShowUserCenter();

	boolean hasGaeaSubmitExtendData();

	void gaeaSubmitExtendData(Activity context, String type, JSONObject data);

	boolean hasHjShare();

	boolean hasHjSocialContact();

	void hjSocialContact(Activity context);

	boolean hasHjRealNameRegister();

	void createFlowView(Activity context);

	void removeFlowView(Activity context);

	void other(Activity context);

	String getChannel();

	void setChannelUserId(String channelUserId);

	void antiAddictionQuery(Activity context, HJResultDispatchListener<String> hjResultDispatchListener);

	void enterUserCenter(Activity context, HJResultDispatchListener<String> hjResultDispatchListener);

	void hjShare(Activity context, HJShareParams hjShareParams, HJResultDispatchListener<String> hjResultDispatchListener);

	void hjRealNameRegister(Activity context, String channelUserId, HJResultDispatchListener<String> hjResultDispatchListener);

	void onSaveInstanceState(Bundle outState);

	void initGAEAConfig(Activity context, HJResultDispatchListener<String> hjResultDispatchListener);

	boolean IsCanControlFlowView();

	void showBBS(Context context);

	boolean CanOpenBBS();

	void showYSDKVPlayer();

	boolean hasYSDKVPlayer();

	void gaeaCostomService();

	boolean hasGaeaCostomService();
}
