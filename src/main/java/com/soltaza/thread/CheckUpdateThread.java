/*
 * Posts the app id, channel and installed versionCode to the HJ update endpoint and forwards the
 * result to the main handler. A successful reply is copied field by field into a bundle sent as
 * NEED_NOTICE. Fields missing from the reply arrive as false or as empty strings because of the
 * opt getters.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//检查更新: the notice and update flags go to HJApi.showNotice; a failed check ends the update check
public class CheckUpdateThread implements Runnable {
	private HJInitInfo initInfo;
	private String channel;
	private Handler mainHandler;

	public CheckUpdateThread(HJInitInfo initInfo, String channel, Handler mainHandler) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.mainHandler = mainHandler;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", initInfo.getAppId());
		params.put("channel", channel);
		// versionCode comes from HJInitUtil and is null if the package lookup failed; the sign
		// skips empty values and httpPost drops null ones.
		params.put("versionCode", initInfo.getVersionCode());
		JSONObject reply = HJGameUtil.request(HJConstant.checkUpdateUrl, params, initInfo.getHjPublicKey());
		if (reply == null) {
			mainHandler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
			return;
		}
		Bundle data = new Bundle();
		data.putBoolean("hasNotice", reply.optBoolean("hasNotice"));
		data.putString("notice", reply.optString("notice"));
		data.putBoolean("closable", reply.optBoolean("closable"));
		data.putBoolean("needUpdate", reply.optBoolean("needUpdate"));
		data.putString("url", reply.optString("url"));
		data.putBoolean("isForceUpdate", reply.optBoolean("isForceUpdate"));
		Message msg = mainHandler.obtainMessage(HJApi.NEED_NOTICE);
		msg.setData(data);
		mainHandler.sendMessage(msg);
	}
}
