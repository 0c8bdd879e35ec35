/*
 * Asks the HJ server whether the current user is already activated and posts the answer to the
 * main handler. The reply is read in a fixed order. No reply is a failure. A non-empty alertMsg
 * wins over the active flag and travels in the message bundle. Only otherwise does active choose
 * between success and needing a code.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//查询激活状态
public class CheckActiveThread implements Runnable {
	private HJInitInfo initInfo;
	private String channel;
	private Handler mainHandler;

	public CheckActiveThread(HJInitInfo initInfo, String channel, Handler mainHandler) {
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
		JSONObject reply = HJGameUtil.request(HJConstant.checkActiveUrl, params, initInfo.getHjPublicKey());
		if (reply == null) {
			mainHandler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_FAILED);
		} else if (!TextUtils.isEmpty(reply.optString("alertMsg"))) {
			Message msg = mainHandler.obtainMessage(HJApi.CHECK_ACTIVE_CODE_ALERT_MESSAGE);
			Bundle data = new Bundle();
			data.putString("alertMsg", reply.optString("alertMsg"));
			msg.setData(data);
			mainHandler.sendMessage(msg);
		} else {
			// optBoolean reads a missing active field as false, so the user is then asked for a
			// code.
			mainHandler.sendEmptyMessage(reply.optBoolean("active") ? HJApi.CHECK_ACTIVE_CODE_SUCCESS : HJApi.NEED_ACTIVE_CODE);
		}
	}
}
