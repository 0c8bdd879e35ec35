/*
 * Fetches two server switches for this app and channel and always posts one message, with what 0,
 * to the handler. Unlike the other request runnables, it takes the app id and signing key directly
 * instead of an HJInitInfo.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//防沉迷开关与渠道登录开关; both stay out of the bundle when the request fails
public class GAEAConfigExtendSwitchThread implements Runnable {
	private String appId;
	private String channel;
	private String hjPublicKey;
	private Handler handler;

	public GAEAConfigExtendSwitchThread(String appId, String channel, String hjPublicKey, Handler handler) {
		this.appId = appId;
		this.channel = channel;
		this.hjPublicKey = hjPublicKey;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("channel", channel);
		JSONObject reply = HJGameUtil.request(HJConstant.GAEAConfigExtendSwitch, params, hjPublicKey);
		Bundle data = new Bundle();
		if (reply != null) {
			// Keys are copied as the server spells them. A missing field becomes an empty string,
			// while a failed request leaves both keys out.
			data.putString("extendSwith", reply.optString("extendSwith"));
			data.putString("forbid_login", reply.optString("forbid_login"));
		}
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
