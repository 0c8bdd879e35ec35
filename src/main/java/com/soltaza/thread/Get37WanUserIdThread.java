/*
 * Fetches a second id for the current user from the server. On success it caches that id and
 * writes it over the user id in the shared HJUserInfo singleton. After success, getUserId no
 * longer returns the login id.
 */
package com.soltaza.thread;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//获取37玩用户id, cached per user in the prefs that HJApi.checkActive reads
public class Get37WanUserIdThread implements Runnable {
	private Context ctx;
	private HJInitInfo initInfo;
	private String channel;
	private Handler mainHandler;

	public Get37WanUserIdThread(Context ctx, HJInitInfo initInfo, String channel, Handler mainHandler) {
		this.ctx = ctx;
		this.initInfo = initInfo;
		this.channel = channel;
		this.mainHandler = mainHandler;
	}

	@Override
	public void run() {
		// Read once up front because setUserId below overwrites it; the cache key needs the
		// original.
		String userId = HJUserInfo.getInstance().getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", initInfo.getAppId());
		params.put("channel", channel);
		params.put("userId", userId);
		JSONObject reply = HJGameUtil.request(HJConstant.get37WanUidUrl, params, initInfo.getHjPublicKey());
		String uid37 = reply == null ? null : reply.optString("uid");
		if (TextUtils.isEmpty(uid37)) {
			mainHandler.sendEmptyMessage(HJApi.GET_USER_ID_FAILED);
			return;
		}
		// Cached under 37uid_ plus the original id before the singleton changes; apply() writes
		// asynchronously.
		ctx.getSharedPreferences("uid_37wan", Context.MODE_PRIVATE).edit().putString("37uid_" + userId, uid37).apply();
		HJUserInfo.getInstance().setUserId(uid37);
		mainHandler.sendEmptyMessage(HJApi.GET_37WAN_USER_ID_SUCCESS);
	}
}
