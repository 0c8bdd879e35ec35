/*
 * Downloads an update package into a download folder on external storage, resuming an earlier
 * partial file when possible. The file is named from the MD5 of the URL plus .apkpart; if it was
 * modified within the last day, a HEAD request resolves redirects and the download continues from
 * its length with a Range header, otherwise it is deleted and fetched anew. Progress, completion
 * and errors go to the Handler as messages, and stop() may be called from another thread to end
 * the loop after the current chunk.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class HJDownloadApkThread implements Runnable {
	private Handler mHandler;
	/**
	 * volatile so that a stop() called on another thread is seen by the download loop.
	 */
	private volatile boolean cancelUpdate = false;// 标志是否取消下载
	private String updateURL;
	private int isForceUpdate;

	/**
	 * 
	 * @param updateURL
	 *            软件下载路径
	 */
	public HJDownloadApkThread(Handler mHandler, String updateURL, int isForceUpdate) {
		this.mHandler = mHandler;
		this.updateURL = updateURL;
		this.isForceUpdate = isForceUpdate;
	}

	public void stop() {
		cancelUpdate = true;
	}

	@Override
	public void run() {
		try {
			int progress = 0;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String mSavePath = Environment.getExternalStorageDirectory() + "/download";
				File file = new File(mSavePath);
				if (!file.exists())
					// 检查保存目录是否存在
					file.mkdir();
				URL url = new URL(updateURL);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				long count = 0;
				// The name is computed before any redirect rewrites updateURL, so a partial file
				// is found again by the URL it was started with.
				String apkName = MD5Util.MD5(updateURL) + ".apkpart";
				File apkpartFile = new File(mSavePath, apkName);
				 HJLog.d(apkpartFile.getPath());
				if (apkpartFile.exists()) {
					// 24 * 3600 * 1000 is 86,400,000 ms, one day; an older partial file is deleted
					// instead of resumed.
					if (apkpartFile.lastModified() + 24 * 3600 * 1000 > System.currentTimeMillis()) {
						conn.setRequestMethod("HEAD");
						conn.setInstanceFollowRedirects(true);
						conn.setConnectTimeout(1000 * 15);
						conn.setReadTimeout(1000 * 15);
						int code = conn.getResponseCode();
						 HJLog.d("http code:" + code);
						// getResponseCode returns -1 only when the reply isn't valid HTTP, so any
						// status, including 4xx and 5xx, passes this check.
						if (code >= 0) {
							updateURL = conn.getURL().toString();
							 HJLog.d("redirect to:" + updateURL);
							conn.disconnect();
							conn = (HttpURLConnection) new URL(updateURL).openConnection();
							count = apkpartFile.length();
							 HJLog.d("apk part size:" + count);
							// For example, a 1,048,576-byte partial file requests bytes=1048576-
							// from the resolved address.
							conn.setRequestProperty("Range", "bytes=" + count + "-");
						} else {
							sendErrorMsg();
							return;
						}
					} else {
						 HJLog.d("apk part is too old:"
						 + new Date(apkpartFile.lastModified()).toString());
						apkpartFile.delete();
					}
				}
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(1000 * 15);
				conn.setReadTimeout(1000 * 15);
				int code = conn.getResponseCode();
				 HJLog.d("http code:" + code);
				if (code >= 0) {
					 HJLog.d("Content-Range:" + conn.getHeaderField("Content-Range"));
					// Without Content-Range the server sent the whole file, and appending it would
					// duplicate data, so the partial file is discarded.
					if (count > 0 && conn.getHeaderField("Content-Range") == null) {
						 HJLog.d("not support Content-Range:"
						 + updateURL);
						apkpartFile.delete();
						sendErrorMsg();
						return;
					}
				} else {
					sendErrorMsg();
					return;
				}
				long length = conn.getContentLength();
				 HJLog.d("apk size:" + length);// 文件大小
				// When resuming, the content length covers only the remaining bytes: 1,000,000
				// stored plus 4,000,000 sent gives a total of 5,000,000.
				length = count + length;
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkpartFile, true);
				byte buf[] = new byte[64 * 1024];
				int numread;
				do {
					numread = is.read(buf);
					count += numread > 0 ? numread : 0;
					// 计算进度条位置
					int progressNew = (int) (((float) count / length) * 100);
					if (progressNew > progress) {
						progress = progressNew;
						Bundle data = new Bundle();
						data.putInt("progress", progress);
						Message msg = new Message();
						msg.what = HJApi.REFRESH_DOWNLOAD_PROGRESS;
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					if (numread <= 0) {
						fos.close();
						is.close();// 告诉HttpURLConnection释放连接
						 HJLog.d("download size:" + count);
						if (length > 0 && count != length) {
							sendErrorMsg();
						} else {
							mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_FINISH);// 下载完成
						}
						break;
					}
					fos.write(buf, 0, numread);
				} while (!cancelUpdate);// 点击取消就停止下载.
				fos.close();
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			HJLog.e(e.toString(), e);
			sendErrorMsg();
		}
		mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
	}
	
	/**
	 * The Bundle carries the current updateURL, which is the redirected address if the HEAD step
	 * ran, together with isForceUpdate.
	 */
	private void sendErrorMsg(){
		Bundle data = new Bundle();
		data.putInt("isForceUpdate", isForceUpdate);
		data.putString("updateURL", updateURL);
		Message msg = new Message();
		msg.what = HJApi.UPDATE_DOWNLOAD_ERROR;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
}
