/*
 * Builds the app's HJInitInfo from a properties file in assets plus the installed version. Both
 * reads fail soft: errors are logged and an object is still returned, with null for anything
 * unread.
 */
package com.soltaza.wrapper.util;

import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;

import java.io.InputStream;
import java.util.Properties;

public class HJInitUtil {
	/** 配置文件, shipped in assets. */
	public static final String CONFIG_FILE = "hj_config.properties";

	/**
	 * Reads the shipped config; versionCode is the installed package's own. A missing or
	 * unreadable file leaves every value empty.
	 */
	public static HJInitInfo getGlobalConfig(Context context) {
		Properties p = new Properties();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			p.load(in);
		} catch (Exception e) {
			HJLog.e(e.toString(), e);
		}
		HJInitInfo info = new HJInitInfo();
		info.setEnv(p.getProperty("env"));
		info.setGameId(p.getProperty("gameId"));
		info.setAppId(p.getProperty("appId"));
		info.setHjPublicKey(p.getProperty("hjPublicKey"));
		info.setHjPackageId(p.getProperty("hjPackageId"));
		// parseBoolean gives false for a missing key, so both flags default to off.
		info.setIsHJDoGAEAPaycall(Boolean.parseBoolean(p.getProperty("isHJDoGAEAPaycall")));
		info.setGet37WanUid(Boolean.parseBoolean(p.getProperty("get37WanUid")));
		info.setGaeaBBSGameID(p.getProperty("gaeaBBSGameID"));
		info.setGaeaBBSGameKey(p.getProperty("gaeaBBSGameKey"));
		try {
			// Turned into a decimal string for the update form; it stays null if the lookup
			// throws.
			info.setVersionCode(String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
		} catch (Exception e) {
			HJLog.e(e.toString(), e);
		}
		return info;
	}
}
