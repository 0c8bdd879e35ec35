/*
 * Sends login-token verification parameters, built by HJGameUtil from the user, app id, channel
 * and public key, to a fixed verify address on a worker thread. The response is discarded and
 * exceptions are only logged, so callers receive no result.
 */
package com.soltaza.thread;

import android.util.Log;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;

import java.util.Map;

public class VerifyLoginTokenThread implements Runnable {

	private static String TAG = VerifyLoginTokenThread.class.getName();
	private HJUserInfo user = null;
	private String appId;
	private String channel;
	private String hjPublicKey;

	public VerifyLoginTokenThread(HJUserInfo user, String appId, String channel, String hjPublicKey) {
		this.user = user;
		this.appId = appId;
		this.channel = channel;
		this.hjPublicKey = hjPublicKey;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map= HJGameUtil.verifyLoginTokenPara(user, appId, channel, hjPublicKey);
			HJGameUtil.httpPost("http://api.sdkhost.example/verify.php", map, "utf-8");
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
	}

}
