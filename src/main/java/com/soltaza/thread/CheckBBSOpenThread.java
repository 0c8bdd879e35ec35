/*
 * Asks the HJ server whether the forum may be opened for this app and channel. It always sends
 * exactly one message to the handler, with what left at 0 by obtainMessage(). The result travels
 * in the bundle.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//查询是否开启论坛; canOpen stays out of the bundle when the check fails
public class CheckBBSOpenThread implements Runnable {
	private HJInitInfo initInfo;
	private String channel;
	private Handler handler;

	public CheckBBSOpenThread(HJInitInfo initInfo, String channel, Handler handler) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", initInfo.getAppId());
		params.put("channel", channel);
		JSONObject reply = HJGameUtil.request(HJConstant.Check_BBS, params, initInfo.getHjPublicKey());
		Bundle data = new Bundle();
		// A reply without canOpen still stores false, so only a failed request leaves the key out;
		// containsKey tells the two cases apart.
		if (reply != null) {
			data.putBoolean("canOpen", reply.optBoolean("canOpen"));
		}
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
