/*
 * Keeps the logged-in user's id and token in one process-wide instance that the request runnables
 * read for userId. Get37WanUserIdThread may replace the id after login.
 */
package com.soltaza.wrapper.bean;

import android.text.TextUtils;

/**
 * 当前登录用户, one per process.
 */
public class HJUserInfo {
	private static final HJUserInfo instance = new HJUserInfo();
	private String userId;
	private String token;
	private String appId;
	private String channel;
	private String ext;

	private HJUserInfo() {}

	public static HJUserInfo getInstance() {
		return instance;
	}

	/** A user can pay only once login has given both an id and a token. */
	public boolean isValid() {
		// TextUtils.isEmpty is true for both null and "", so an unset or blank id or token fails.
		return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
