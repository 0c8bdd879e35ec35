/*
 * Drives the client-side update, notice, activation-code and loading UI from integer message codes
 * handed to handleMsg, which pairs them with a Bundle of values. There are two parallel update
 * flows. The app-init flow uses an int force flag, mDownloadDialog, HJDownloadApkThread and an
 * MD5-of-URL file name. The Bundle flow uses boolean flags, progressDialog, DownloadApkThread and
 * a channel-plus-app-id file name. Background threads get the caller's Handler, and dialogs end a
 * step by exiting the process or by posting a follow-up code such as CHECK_UPDATE_DONE to that
 * Handler. All state is held in static fields, so only one dialog of each kind is tracked at a
 * time.
 */
package com.soltaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltaza.thread.ActiveThread;
import com.soltaza.thread.CheckActiveThread;
import com.soltaza.thread.CheckUpdateThread;
import com.soltaza.thread.DownloadApkThread;
import com.soltaza.thread.Get37WanUserIdThread;
import com.soltaza.thread.HJDownloadApkThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class HJApi {

    /**
     * Full class name, used as the tag for every Log call here.
     */
    private static String TAG = HJApi.class.getName();
    /**
     * Shared spinner; null means no loading is tracked, which IsLoading reports and hideLoading
     * restores so the next showLoading builds a fresh instance.
     */
    protected static ProgressDialog loadingDialog = null;
    /**
     * Kept so hideActive can dismiss the activation-code dialog later.
     */
    protected static AlertDialog alertDialog = null;
    /**
     * Progress dialog of the Bundle-driven update flow; refreshProgress, showRedownload and
     * installApk act on it only while it is showing.
     */
    protected static ProgressDialog progressDialog = null;
    /**
     * Progress dialog of the app-init update flow; whether it is showing is how handleMsg tells
     * the two flows apart.
     */
    static ProgressDialog mDownloadDialog;
    /**
     * Kept so the download dialog's cancel button can stop the running download.
     */
    static HJDownloadApkThread mHjDownloadApkThread;
    /**
     * Set before the app-init download starts, because the finished file is looked up by the MD5
     * of this URL.
     */
    static String mUpdateURL;

    /**
     * Message codes switched on by handleMsg; the six codes it has no case for (APP_INIT_FAILED,
     * CHECK_UPDATE_DONE, CHECK_ACTIVE_CODE_SUCCESS, CHECK_ACTIVE_CODE_FAILED, GET_USER_ID_FAILED,
     * GET_37WAN_USER_ID_FAILED) fall to default and are left to the caller's Handler.
     */
    public static final int SHOW_LOADING = 0x65;
    public static final int HIDE_LOADING = 0x66;
    public static final int APP_INIT_SUCCESS = 0x67;
    public static final int APP_INIT_FAILED = 0x68;
    public static final int CHECK_UPDATE_DONE = 0x3e9;
    public static final int CHECK_ACTIVE_CODE_SUCCESS = 0x3eb;
    public static final int CHECK_ACTIVE_CODE_FAILED = 0x3ec;
    public static final int GET_USER_ID_FAILED = 0x3ed;
    public static final int NEED_ACTIVE_CODE = 0x3ee;
    public static final int INVALID_ACTIVE_CODE = 0x3ef;
    public static final int UPDATE_DOWNLOAD_FINISH = 0x3f0;
    public static final int REFRESH_DOWNLOAD_PROGRESS = 0x3f1;
    public static final int GET_37WAN_USER_ID_SUCCESS = 0x3f2;
    public static final int GET_37WAN_USER_ID_FAILED = 0x3f3;
    public static final int NEED_NOTICE = 0x3f4;
    public static final int UPDATE_DOWNLOAD_ERROR = 0x3f5;
    public static final int CHECK_ACTIVE_CODE_ALERT_MESSAGE = 0x3f6;

	/**
	 * Builds dialogs and Toasts, so it has to be called on a thread with a Looper, normally the
	 * main thread; initInfo and aidChannelName are only needed by the Bundle-flow and activation
	 * cases.
	 */
	public static void handleMsg(int what, Bundle data, Context ctx, HJInitInfo initInfo, String aidChannelName, Handler mainHandler) {
        switch (what) {
        case SHOW_LOADING:
        	HJApi.showLoading(ctx);
            break;
        case HIDE_LOADING:
        	HJApi.hideLoading();
            break;
        case APP_INIT_SUCCESS:
            handleAppInitData(ctx, mainHandler, data);
            break;
        case NEED_ACTIVE_CODE:
            showActive(ctx, initInfo, aidChannelName, mainHandler);
            break;
        case INVALID_ACTIVE_CODE:
            Toast.makeText(ctx, "您输入的激活码无效", Toast.LENGTH_LONG).show();
            break;
        case UPDATE_DOWNLOAD_FINISH:
            // Both update flows report completion with the same code; a showing mDownloadDialog
            // means the app-init flow, whose file is named by the MD5 of mUpdateURL, otherwise the
            // file is named from the channel name and app id.
            if (appInitDownloading()) {
                mDownloadDialog.dismiss();
                installApk(ctx, MD5Util.MD5(mUpdateURL));
            } else {
                installApk(ctx, initInfo, aidChannelName);
            }
            break;
        case REFRESH_DOWNLOAD_PROGRESS: {
            // A null Bundle yields 0, and in both branches a progress of 0 or less is never
            // applied.
            int progress = data == null ? 0 : data.getInt("progress");
            if (appInitDownloading()) {
                refreshDownloadDialog(data);
            } else if (progress > 0) {
                refreshProgress(progress);
            }
            break;
        }
        // Once the 37Wan user id is known the deprecated three-argument check starts, skipping the
        // cache lookup done by the four-argument overload.
        case GET_37WAN_USER_ID_SUCCESS:
            checkActive(initInfo, aidChannelName, mainHandler);
            break;
        case NEED_NOTICE:
            showNotice(ctx, initInfo, aidChannelName, mainHandler, data);
            break;
        case CHECK_ACTIVE_CODE_ALERT_MESSAGE:
            showCheckActiveCodeAlertMessage(ctx, data, mainHandler);
            break;
        // Which retry prompt appears follows the same rule as the finish case: the app-init prompt
        // if its dialog is showing, otherwise the Bundle-flow prompt.
        case UPDATE_DOWNLOAD_ERROR:
            if (appInitDownloading()) {
                showRedownload(ctx, mainHandler, data);
            } else {
                showRedownload(ctx, initInfo, aidChannelName, mainHandler, data);
            }
            break;
        default:
            break;
        }
	}
	
    /**
     * Bundle.getInt yields 0 for a missing key, so an init Bundle without needUpdate shows nothing
     * and posts no follow-up message.
     */
    private static void handleAppInitData(Context ctx, Handler mainHandler, Bundle data) {
        String preid = data.getString("preid");
        int isCheckActive = data.getInt("isCheckActive");
        int getUserInfo = data.getInt("getUserInfo");
        int isOpenForum = data.getInt("isOpenForum");
        int needUpdate = data.getInt("needUpdate");
        int isForceUpdate = data.getInt("isForceUpdate");
        final String updateURL = data.getString("updateURL");
        
        // Example: needUpdate 1 with updateURL "" shows no prompt, while needUpdate 1 with a
        // non-empty URL opens the prompt whose force flag comes from isForceUpdate.
        if (needUpdate == 1 && !TextUtils.isEmpty(updateURL)) {
        	showUpdate(ctx, mainHandler, isForceUpdate, updateURL, "游戏有更新，请重新下载安装包？");
        }
    }
    
    /**
     * Non-cancelable three-button prompt, so the user must choose: OK starts the in-app download,
     * the neutral button opens the URL in a browser and ends the process, and cancel ends the
     * process only when isForceUpdate is exactly 1, posting CHECK_UPDATE_DONE for any other value.
     */
    private static void showUpdate(final Context ctx, final Handler mainHandler, final int isForceUpdate, final String updateURL,
    		String dialogTitle) {
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(dialogTitle).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	HJApi.showDownloadDialog(ctx,mainHandler, isForceUpdate, updateURL);
                }
            }).setNeutralButton("在浏览器打开", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(updateURL)));
                    // The process is ended right after the browser intent is fired, so the game
                    // cannot continue on the old build.
                    System.exit(0);
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isForceUpdate == 1) {
                        System.exit(0);
                    } else {
                        mainHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                    }
                }
            }).show();
    }
    
    /**
     * Each call replaces mDownloadDialog and mHjDownloadApkThread; cancel stops the current thread
     * and then exits or reports CHECK_UPDATE_DONE by the same force rule as the prompt.
     */
    protected static void showDownloadDialog(final Context ctx, final Handler mainHandler, final int isForceUpdate, final String updateURL) {
    	mDownloadDialog = new ProgressDialog(ctx);
    	mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mDownloadDialog.setTitle("正在下载更新包，请稍候");
    	mDownloadDialog.setIcon(android.R.drawable.ic_dialog_info);
    	mDownloadDialog.setIndeterminate(false);
    	mDownloadDialog.setCancelable(false);
    	mDownloadDialog.setProgress(0);
    	mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getText(android.R.string.cancel),
    			new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					if (mHjDownloadApkThread != null) {
    						mHjDownloadApkThread.stop();
    					}
    					if (isForceUpdate == 1) {
    						System.exit(0);
    					} else {
    						mainHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
    					}
    				}
    			});
    	mDownloadDialog.show();
    	// Stored before the thread starts so that UPDATE_DOWNLOAD_FINISH can compute the file
    	// name, even for a very fast download.
    	mUpdateURL = updateURL;
    	mHjDownloadApkThread = new HJDownloadApkThread(mainHandler, updateURL, isForceUpdate);
    	new Thread(mHjDownloadApkThread).start();
    }
    
    private static boolean appInitDownloading() {
    	return mDownloadDialog != null && mDownloadDialog.isShowing();
    }

    /**
     * Values of 0 or less are ignored, and nothing happens once the dialog has been dismissed.
     */
    private static void refreshDownloadDialog(Bundle data) {
    	int progress = data.getInt("progress");
    	if (progress > 0 && mDownloadDialog != null && mDownloadDialog.isShowing()) {
    		mDownloadDialog.setProgress(progress);
    	}
    }
    
    /**
     * An error that arrives after the app-init dialog is gone is dropped; otherwise the force flag
     * and URL are read back from the error Bundle to re-show the prompt with the retry title.
     */
    private static void showRedownload(Context ctx, Handler mainHandler, Bundle data) {
    	if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
    		mDownloadDialog.dismiss();
    		int isForceUpdate = data.getInt("isForceUpdate");
    		String updateURL = data.getString("updateURL");
    		showUpdate(ctx, mainHandler, isForceUpdate, updateURL, "更新失败，请检查您的网络，是否重新下载？");
    	}
    }
    
    /**
     * Without init info the update check counts as done at once; otherwise a CheckUpdateThread is
     * started with the same Handler.
     */
    public static void checkUpdate(final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler) {
    	if (hjInitInfo == null) {
    		mainHandler.sendEmptyMessage(HJApi.CHECK_UPDATE_DONE);
    	} else {
	        Thread downloadThread = new Thread(new CheckUpdateThread(hjInitInfo, aidChannelName, mainHandler));
	        downloadThread.start();
    	}
    }


    /**
     * Bundle-flow prompt: it is shown only when needUpdate is true and url is non-empty, and on
     * any other value or on an exception it falls through and posts CHECK_UPDATE_DONE so startup
     * continues. isForceUpdate is read from the same Bundle when a button is clicked.
     */
    private static void showUpdate(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler, final Bundle data, String msg) {
        try {
            if (data.getBoolean("needUpdate")) {
                final String url = data.getString("url");
                if (url != null && url.length() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setTitle(msg).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showDownloadDialog(ctx, hjInitInfo, aidChannelName, mainHandler, data.getBoolean("isForceUpdate"), url);
                                }
                            }).setNeutralButton("在浏览器打开", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                    System.exit(0);
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (data.getBoolean("isForceUpdate")) {
                                        System.exit(0);
                                    } else {
                                        mainHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                                    }
                                }
                            }).show();
                    // Returning here skips the fallback CHECK_UPDATE_DONE; that message is then
                    // sent only by the cancel button in the non-forced case.
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        mainHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
    }

    /**
     * The same Bundle carries both the notice and the update keys. With no notice text it goes
     * straight to the update prompt, and after a notice the OK button continues to that prompt
     * only when closable is true, otherwise it ends the process.
     */
    private static void showNotice(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler, final Bundle data) {
        try {
            if (data.getBoolean("hasNotice")) {
                String notice = data.getString("notice");
                if (notice != null && notice.length() > 0) {
                    SpannableString word = new SpannableString(notice);
                    // Shrinks the whole notice text to 70% of the dialog's normal message size.
                    word.setSpan(new RelativeSizeSpan(0.7f), 0, notice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    new AlertDialog.Builder(ctx).setTitle("公告").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setMessage(word)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (data.getBoolean("closable")) {
                                        showUpdate(ctx, hjInitInfo, aidChannelName, mainHandler, data, "游戏有更新，请重新下载安装包？");
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            }).show();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        showUpdate(ctx, hjInitInfo, aidChannelName, mainHandler, data, "游戏有更新，请重新下载安装包？");
    }
    
    /**
     * Progress for the Bundle flow; ignored unless its dialog is currently showing.
     */
    private static void refreshProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Bundle-flow download: it replaces progressDialog, and cancel uses the static
     * DownloadApkThread.stop() before exiting or posting CHECK_UPDATE_DONE by the boolean force
     * flag.
     */
    private static void showDownloadDialog(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler, final boolean isForceUpdate,
            final String url) {
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新包，请稍候");
        progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadApkThread.stop();
                if (isForceUpdate) {
                    System.exit(0);
                } else {
                    mainHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                }
            }
        });
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        Thread downloadThread = new Thread(new DownloadApkThread(hjInitInfo, aidChannelName, mainHandler, url, isForceUpdate));
        downloadThread.start();
    }

    /**
     * The dialog is hidden rather than dismissed and the loading spinner is cleared first. The
     * retry prompt needs needUpdate and url in the error Bundle, otherwise showUpdate just posts
     * CHECK_UPDATE_DONE.
     */
    private static void showRedownload(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler, Bundle data) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
            }
            HJApi.hideLoading();
            showUpdate(ctx, hjInitInfo, aidChannelName, mainHandler, data, "更新失败，请检查您的网络，是否重新下载？");
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

    }

    /**
     * Bundle-flow file name is the channel name followed by the app id, for example "ch" and "123"
     * give "ch123".
     */
    public static void installApk(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hide();
        }
        installApk(ctx, aidChannelName + hjInitInfo.getAppId());
    }

    /**
     * Expects the finished download as <name>.apkpart under the external download folder. It
     * renames it over any existing <name>.apk, hands that file to the package installer and ends
     * the process. Example: "ch123" turns download/ch123.apkpart into download/ch123.apk. If the
     * part file is absent nothing happens and no message is posted.
     */
    private static void installApk(final Context ctx, final String apkName) {
        String m_savePath = Environment.getExternalStorageDirectory() + "/download";
        File partFile = new File(m_savePath, apkName + ".apkpart");
        if (partFile.exists()) {
            File normalFile = new File(m_savePath, apkName + ".apk");
            if (normalFile.exists()) {
                normalFile.delete();
            }
            partFile.renameTo(normalFile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + normalFile.toString()), "application/vnd.android.package-archive");
            ctx.startActivity(i);
            System.exit(0);
        }
    }

	/**
	 * Without init info activation counts as successful at once; otherwise a CheckActiveThread
	 * reports the outcome through the Handler.
	 */
	@Deprecated
    public static void checkActive(final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler) {
        if (hjInitInfo == null) {
            mainHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_SUCCESS);
        } else {
            Thread thread = new Thread(new CheckActiveThread(hjInitInfo, aidChannelName, mainHandler));
            thread.start();
        }
    }

    /**
     * The OK listener is set after show() on the button itself, which stops the dialog from
     * closing automatically, so it stays open while the code is checked or after a short entry.
     */
    public static void showActive(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler) {

        try {
            final EditText inputServer = new EditText(ctx);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("请输入您的激活码").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer).setCancelable(false).setPositiveButton(android.R.string.ok, null);
            alertDialog = builder.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        String code = inputServer.getText().toString();
                        // Requires more than three characters: "1234" starts an ActiveThread,
                        // "123" only shows the invalid-code Toast.
                        if (code != null && code.length() > 3) {
                            Thread thread = new Thread(new ActiveThread(code, hjInitInfo, aidChannelName, mainHandler));
                            thread.start();
                        } else {
                            Toast.makeText(ctx, "您输入的激活码无效", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                        mainHandler.sendEmptyMessage(HIDE_LOADING);
                        mainHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_FAILED);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mainHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_FAILED);
        }
    }

    /**
     * The reference is kept after dismissing, so a later call dismisses the same dialog again.
     */
    public static void hideActive() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * When init info asks for a 37Wan uid, it first reads the cached value stored under "37uid_"
     * plus the current user id, for example "37uid_100". A non-empty hit replaces the user id and
     * goes straight to the activation check, and a miss starts Get37WanUserIdThread instead.
     */
    public static void checkActive(final Context ctx, final HJInitInfo hjInitInfo, final String aidChannelName, final Handler mainHandler) {
        if (hjInitInfo != null && hjInitInfo.isGet37WanUid()) {
            SharedPreferences sp = ctx.getSharedPreferences("uid_37wan", Context.MODE_PRIVATE);
            String uid37 = null;
            if (sp != null) {
                uid37 = sp.getString("37uid_" + HJUserInfo.getInstance().getUserId(), null);
            }
            Log.d(TAG, "查缓存：37uid:" + uid37);
            if (uid37 != null && uid37.length() > 0) {
                // Overwrites the singleton's user id, so later reads of getUserId, including this
                // cache key, see the 37Wan id.
                HJUserInfo.getInstance().setUserId(uid37);
                HJApi.checkActive(hjInitInfo, aidChannelName, mainHandler);
            } else {
                Thread thread = new Thread(new Get37WanUserIdThread(ctx, hjInitInfo, aidChannelName, mainHandler));
                thread.start();
            }
        } else {
            HJApi.checkActive(hjInitInfo, aidChannelName, mainHandler);
        }
    }

    /**
     * Reuses a dialog already tracked instead of building a second one. Each call also starts a
     * fresh 5-second auto-hide timer.
     */
    public static void showLoading(Context ctx) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(ctx);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("loading...");
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        timer();
    }

    /**
     * Captures the current dialog and hides it after 5000 ms only if that same instance is still
     * tracked. A hide followed by a new show makes a new instance, so the old timer leaves it
     * alone. Repeated shows without a hide keep one instance, so the first timer closes it.
     */
    public static void timer() {
        final ProgressDialog shown = loadingDialog;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (loadingDialog == shown) {
                    HJApi.hideLoading();
                }
            }
        }, 5 * 1000);
    }

    /**
     * Clearing the field after dismiss is what lets IsLoading report false and showLoading build a
     * new dialog.
     */
    public static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * True from showLoading until hideLoading runs, whether that is called directly or by the
     * timer.
     */
    public static Boolean IsLoading() {
        if (loadingDialog != null) {
            return true;
        }
        return false;
    }

    /**
     * Blocking notice with a fixed message and a plain OK button; it posts no message.
     */
    public static void showMsgDilag(Context ctx) {
        new AlertDialog.Builder(ctx).setTitle("通知").setMessage("目前暂时关闭支付功能!").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false).setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the forum screen with a signed query string. The channel comes from the hjUserInfo
     * argument, but the login token is read from the HJUserInfo singleton.
     */
    public static void showBBS(Context ctx, HJUserInfo hjUserInfo, HJInitInfo hjInitInfo, String roleID, String roleName) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("gameId", hjInitInfo.getGaeaBBSGameID());
        paramsMap.put("loginToken", HJUserInfo.getInstance().getToken());
        paramsMap.put("roleId", roleID);
        paramsMap.put("roleName", roleName);
        paramsMap.put("packageChannel", hjUserInfo.getChannel());
        paramsMap.put("timestamps", "" + System.currentTimeMillis());

        String sign = null;
        try {
            if (null != paramsMap && !paramsMap.isEmpty()) {
                Set<String> keysSet = paramsMap.keySet();
                Object[] keys = keysSet.toArray();
                // Signing uses keys in sorted order (gameId, loginToken, packageChannel, roleId,
                // roleName, timestamps), skipping empty values and appending the game key.
                // Example: "gameId=G&loginToken=T&...&timestamps=N&key=K" is MD5-hashed with
                // values left unencoded.
                Arrays.sort(keys);
                StringBuffer temp = new StringBuffer();
                for (Object key : keys) {
                    String value = paramsMap.get(key);
                    if (value != null && value.length() > 0) {
                        temp.append(key.toString() + "=").append(value).append("&");
                    }
                }
                temp.append("key=" + hjInitInfo.getGaeaBBSGameKey());
                sign = MD5Util.MD5(temp.toString());
                Log.i(TAG, sign);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }

        // If signing threw, sign stays null and the forum screen is not opened.
        if (sign != null) {
            sign = sign.toLowerCase();

            paramsMap.put("sign", sign);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            StringBuffer sb = new StringBuffer();
            // HashMap order makes the URL's parameter order unspecified, which is independent of
            // the sorted order used for signing. Values are URI-encoded here but not in the signed
            // string.
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().length() > 0) {
                    params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                    sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
                }
            }

            // Drops the trailing '&'; the buffer is never empty because timestamps always has a
            // value.
            String url_bbs = "https://forum.example/forum/game-in?" + sb.substring(0, sb.length() - 1);
            Intent in = new Intent(ctx, GaeaGameBBSActivity.class);
            // NEW_TASK is added because ctx may not be an Activity.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.putExtra("url_bbs", url_bbs);
            ctx.startActivity(in);
        }
    }
    
    /**
     * Falls back to fixed default text when the Bundle is null or has no alertMsg. OK posts
     * CHECK_ACTIVE_CODE_FAILED, so the caller treats the alert as a failed activation.
     */
    private static void showCheckActiveCodeAlertMessage(Context ctx, Bundle data, final Handler mainHandler) {
    	HJLog.e("showCheckActiveCodeAlertMessage");
    	String alertMsg = null;
    	if (data != null) {
    		alertMsg = data.getString("alertMsg");
    	}
    	if (TextUtils.isEmpty(alertMsg)) {
    		alertMsg = "目前暂时关闭登录功能";
    	}
        new AlertDialog.Builder(ctx).setTitle("通知")
        	.setMessage(alertMsg).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				    mainHandler.sendEmptyMessage(HJApi.CHECK_ACTIVE_CODE_FAILED);
					dialog.dismiss();
				}
			}).show();
    }
}
