package com.soltaza.wrapper.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.soltaza.wrapper.HJConstant;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HJGameUtil {

	public interface HJGameExitDialogListener {
		/** EXIT_SUCCESS when the player exits, EXIT_CANCEL when the player goes on playing. */
		void onComplete(int code);
	}

	public static void showExitDialog(Context ctx, final HJGameExitDialogListener listener) {
		new AlertDialog.Builder(ctx).setTitle("退出游戏").setMessage("确定要退出游戏吗？").setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(HJConstant.EXIT_SUCCESS);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(HJConstant.EXIT_CANCEL);
					}
				}).show();
	}

	/**
	 * 签名: non-empty values sorted by key as k=v&, then key=KEY, MD5 in lower case.
	 */
	public static String getHJSign(Map<String, String> params, String key) {
		StringBuilder temp = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (!TextUtils.isEmpty(entry.getValue())) {
				temp.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		temp.append("key=").append(key);
		return MD5Util.MD5(temp.toString()).toLowerCase();
	}

	/** Adds the time and the sign to a form of the HJ server. */
	public static Map<String, String> signed(Map<String, String> params, String key) {
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("sign", getHJSign(params, key));
		return params;
	}

	public static Map<String, String> getPayOrderPara(HJPayInfo pay, String appId, String channel, String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("channel", channel);
		map.put("userId", pay.getChannelUserId());
		map.put("amount", pay.getMoneyAmount().toPlainString());
		map.put("productId", pay.getProductId());
		map.put("productName", pay.getProductName());
		map.put("serverId", pay.getServerId());
		map.put("appUserId", pay.getAppUserId());
		map.put("payExt", pay.getPayExt());
		return signed(map, key);
	}

	public static Map<String, String> verifyLoginTokenPara(HJUserInfo user, String appId, String channel, String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appId);
		map.put("channel", channel);
		map.put("userId", user.getUserId());
		map.put("token", user.getToken());
		return signed(map, key);
	}

	/**
	 * HJ server replies are JSON objects whose retCode is 0 on success. Returns the reply, or null
	 * for no reply, an unreadable one or a failure.
	 */
	public static JSONObject parseReply(String ret) {
		try {
			JSONObject json = new JSONObject(ret);
			return json.optInt("retCode", -1) == 0 ? json : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Posts a signed form and returns the successful reply, or null. */
	public static JSONObject request(String url, Map<String, String> params, String key) {
		return parseReply(httpPost(url, signed(params, key), "utf-8"));
	}

	public static String parseOrderIdFromPayResult(String ret) {
		JSONObject json = parseReply(ret);
		return json == null ? null : json.optString("orderId", null);
	}

	public static String parseOrderTimeFromPayResult(String ret) {
		JSONObject json = parseReply(ret);
		return json == null ? null : json.optString("orderTime", null);
	}

	/**
	 * Posts the form and returns the reply body, or null on any failure. When the system property
	 * hj.server is set, it replaces the URL's scheme and host, and a relative URL is appended to it.
	 */
	public static String httpPost(String url, Map<String, String> params, String charset) {
		HttpURLConnection conn = null;
		try {
			String server = System.getProperty("hj.server");
			if (!TextUtils.isEmpty(server)) {
				int scheme = url.indexOf("://");
				int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
				url = scheme < 0 ? server + "/" + url : server + (path < 0 ? "" : url.substring(path));
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), charset))
							.append("=").append(URLEncoder.encode(entry.getValue(), charset));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(charset));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					bytes.write(buf, 0, n);
				}
			}
			return bytes.toString(charset);
		} catch (Exception e) {
			HJLog.e(e.toString(), e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
