/*
 * Sends an activation code for the current user to the HJ activation endpoint on a worker thread.
 * It reports the outcome to the main handler as one of three message codes. The form carries the
 * app id, channel, user id and code, and is signed with the init info's public key.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//激活
public class ActiveThread implements Runnable {
	private String code;
	private HJInitInfo initInfo;
	private String channel;
	private Handler mainHandler;

	public ActiveThread(String code, HJInitInfo initInfo, String channel, Handler mainHandler) {
		this.code = code;
		this.initInfo = initInfo;
		this.channel = channel;
		this.mainHandler = mainHandler;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", initInfo.getAppId());
		params.put("channel", channel);
		params.put("userId", HJUserInfo.getInstance().getUserId());
		params.put("code", code);
		JSONObject reply = HJGameUtil.request(HJConstant.activeUrl, params, initInfo.getHjPublicKey());
		// A null reply means the post failed, the body was unreadable or retCode was not 0, so it
		// counts as a failed check and not as an invalid code.
		if (reply == null) {
			mainHandler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_FAILED);
		} else {
			mainHandler.sendEmptyMessage(reply.optBoolean("active") ? HJApi.CHECK_ACTIVE_CODE_SUCCESS : HJApi.INVALID_ACTIVE_CODE);
		}
	}
}
