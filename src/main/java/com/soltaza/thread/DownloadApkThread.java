/*
 * Downloads an update package on a worker thread and reports progress, completion or error to the
 * main handler. One static flag, shared by every instance, lets stop() end a running loop, and
 * each new instance clears it. A progress message goes out only when the whole percentage rises,
 * so there are at most one hundred of them.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.util.HJLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载更新包 to download/<channel><appId>.apkpart, where HJApi.installApk looks; a part left by an
//earlier try is resumed with a Range request
public class DownloadApkThread implements Runnable {
	private static volatile boolean cancelUpdate = false;
	private HJInitInfo initInfo;
	private String channel;
	private Handler mainHandler;
	private String url;
	private boolean isForceUpdate;

	public DownloadApkThread(HJInitInfo initInfo, String channel, Handler mainHandler, String url, boolean isForceUpdate) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.mainHandler = mainHandler;
		this.url = url;
		this.isForceUpdate = isForceUpdate;
		cancelUpdate = false;
	}

	public static void stop() {
		cancelUpdate = true;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			dir.mkdirs();
			File part = new File(dir, channel + initInfo.getAppId() + ".apkpart");
			long count = part.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			if (count > 0) {
				conn.setRequestProperty("Range", "bytes=" + count + "-");
			}
			int code = conn.getResponseCode();
			// With 1000 bytes already on disk the request asks for bytes=1000-, and a 206 keeps
			// count at 1000 and appends. A 200 means the whole file came back, so count restarts
			// at 0 and the file is overwritten. Any other status is an error.
			if (code == HttpURLConnection.HTTP_OK) {
				count = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				sendErrorMsg();
				return;
			}
			long length = count + conn.getContentLength();
			int progress = 0;
			try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part, count > 0)) {
				byte[] buf = new byte[8 * 1024];
				for (int n; !cancelUpdate && (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					count += n;
					// Long arithmetic keeps count*100 from overflowing; at 2500 of 5000 bytes this
					// gives 50.
					int progressNew = (int) (count * 100 / length);
					if (progressNew > progress) {
						progress = progressNew;
						Message msg = mainHandler.obtainMessage(HJApi.REFRESH_DOWNLOAD_PROGRESS);
						msg.getData().putInt("progress", progress);
						mainHandler.sendMessage(msg);
					}
				}
			}
			// A cancelled download sends no message and keeps the part file, so a later run
			// resumes from it.
			if (cancelUpdate) {
				return;
			}
			// Finished only when the byte count equals the expected total; a short read keeps the
			// part for resuming.
			if (count == length) {
				mainHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_FINISH);
			} else {
				sendErrorMsg();
			}
		} catch (Exception e) {
			HJLog.e(e.toString(), e);
			sendErrorMsg();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The error repeats the update flags and the URL so the receiver can offer the same update
	 * again.
	 */
	private void sendErrorMsg() {
		Bundle data = new Bundle();
		data.putBoolean("needUpdate", true);
		data.putString("url", url);
		data.putBoolean("isForceUpdate", isForceUpdate);
		Message msg = mainHandler.obtainMessage(HJApi.UPDATE_DOWNLOAD_ERROR);
		msg.setData(data);
		mainHandler.sendMessage(msg);
	}
}
