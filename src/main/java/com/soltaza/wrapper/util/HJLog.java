package com.soltaza.wrapper.util;

import android.util.Log;

/**
 * HJ SDK 日志, all under one tag.
 */
public class HJLog {
	private static final String TAG = "HJSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
