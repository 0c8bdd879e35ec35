/*
 * Plain mutable holder with no validation: strings stay null when a key is absent, and the
 * booleans default to false.
 */
package com.soltaza.wrapper.bean;

/**
 * 初始化参数, read from the config file in assets by HJInitUtil.
 */
public class HJInitInfo {
	private String env;
	private String gameId;
	private String appId;
	/**
	 * Given as the key to HJGameUtil.request. It is appended as key= before hashing the form into
	 * the sign, and is never placed in the posted body.
	 */
	private String hjPublicKey;
	private String hjPackageId;
	/**
	 * A string because it goes straight into a form map; HJInitUtil fills it from the package
	 * manager, not from the properties.
	 */
	private String versionCode;
	private boolean isHJDoGAEAPaycall;
	/**
	 * Boolean.parseBoolean treats anything but "true", in any case, as false.
	 */
	private boolean get37WanUid;
	private String gaeaBBSGameID;
	private String gaeaBBSGameKey;

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getHjPublicKey() {
		return hjPublicKey;
	}

	public void setHjPublicKey(String hjPublicKey) {
		this.hjPublicKey = hjPublicKey;
	}

	public String getHjPackageId() {
		return hjPackageId;
	}

	public void setHjPackageId(String hjPackageId) {
		this.hjPackageId = hjPackageId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isIsHJDoGAEAPaycall() {
		return isHJDoGAEAPaycall;
	}

	public void setIsHJDoGAEAPaycall(boolean isHJDoGAEAPaycall) {
		this.isHJDoGAEAPaycall = isHJDoGAEAPaycall;
	}

	public boolean isGet37WanUid() {
		return get37WanUid;
	}

	public void setGet37WanUid(boolean get37WanUid) {
		this.get37WanUid = get37WanUid;
	}

	public String getGaeaBBSGameID() {
		return gaeaBBSGameID;
	}

	public void setGaeaBBSGameID(String gaeaBBSGameID) {
		this.gaeaBBSGameID = gaeaBBSGameID;
	}

	public String getGaeaBBSGameKey() {
		return gaeaBBSGameKey;
	}

	public void setGaeaBBSGameKey(String gaeaBBSGameKey) {
		this.gaeaBBSGameKey = gaeaBBSGameKey;
	}
}
