/*
 * Performs the app-initialization request on a worker thread and reports every outcome through the
 * supplied Handler. run() builds a parameter map, signs it with the public key from the init info,
 * sends SHOW_LOADING, posts the map, sends HIDE_LOADING, and then sends either APP_INIT_FAILED or
 * an APP_INIT_SUCCESS message whose Bundle carries the server's flags. The Handler must belong to
 * a thread that processes messages for these results to be seen.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//初始化
public class HJAppInitThread implements Runnable {
	private HJInitInfo mHjInitInfo;
	private String hj_udid;
	private Handler mHandler;

	public HJAppInitThread(HJInitInfo initInfo, String hj_udid,
			Handler mHandler) {
		this.mHjInitInfo = initInfo;
		this.hj_udid = hj_udid;
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		// 请求参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("hj_package_id", mHjInitInfo.getHjPackageId());
		params.put("hj_timestamp", String.valueOf(System.currentTimeMillis()));
		params.put("hj_udid", this.hj_udid);
		params.put("hj_version_code", mHjInitInfo.getVersionCode());// hj_version_code

		// The signature covers only the four entries above; hj_sign is added afterwards so it is
		// not part of its own input.
		String hj_sign = HJGameUtil.getHJSign(params, mHjInitInfo.getHjPublicKey());
		params.put("hj_sign", hj_sign);// 签名
		mHandler.sendEmptyMessage(HJApi.SHOW_LOADING);

		String response = HJGameUtil.httpPost(HJConstant.HJ_appInit_URL, params, "UTF-8");
		mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
		// TextUtils.isEmpty treats both a null result and an empty body as a failed request.
		if (TextUtils.isEmpty(response)) {
			mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
		} else {
			try {
				JSONObject json = new JSONObject(response);
				// optInt yields 0 when retCode is missing, so a JSON body without that key counts
				// as success.
				int retCode = json.optInt("retCode");
				if (retCode != 0) {
					mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
				} else {
					String preid = json.optString("preid");
					int isCheckActive = json.optInt("isCheckActive");
					int getUserInfo = json.optInt("getUserInfo");
					int isOpenForum = json.optInt("isOpenForum");
					int needUpdate = json.optInt("needUpdate");
					int isForceUpdate = json.optInt("isForceUpdate");
					String updateURL = json.optString("updateURL");

					Message message = Message.obtain();
					message.what = HJApi.APP_INIT_SUCCESS;
					Bundle bundle = new Bundle();
					// The server's preid is forwarded under the key hj_auth_token, and missing
					// fields arrive as an empty string or 0 because of optString and optInt.
					bundle.putString("hj_auth_token", preid);// 里预热系统用户身份凭证
					bundle.putInt("isCheckActive", isCheckActive);// 是否激活
					bundle.putInt("getUserInfo", getUserInfo);// 是否获取用户信息
					bundle.putInt("isOpenForum", isOpenForum);// 是否开启论坛
					bundle.putInt("needUpdate", needUpdate);// 是否需要更新
					bundle.putInt("isForceUpdate", isForceUpdate);// 是否强制更新
					bundle.putString("updateURL", updateURL);// 更新地址
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				HJLog.e(e.toString());
				mHandler.sendEmptyMessage(HJApi.APP_INIT_FAILED);
			}
		}
	}

}
