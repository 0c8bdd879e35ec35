package com.soltaza.wrapper.bean;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.soltaza.wrapper.R;

/**
 * 渠道登录控制: the HJ server's forbid_login switch for this channel.
 */
public class HJChannelCtrl {
	private static HJChannelCtrl instance;
	private Context context;

	private HJChannelCtrl(Context context) {
		this.context = context;
	}

	public static synchronized HJChannelCtrl getInstance(Context context) {
		if (instance == null) {
			instance = new HJChannelCtrl(context);
		}
		instance.context = context;
		return instance;
	}

	/** "1" forbids login; any other value admits it. */
	public boolean IsAdmitLogin(String forbidLogin) {
		return !"1".equals(forbidLogin);
	}

	/** Tells the player that login is closed; OK quits the game. */
	public void showDialog() {
		new AlertDialog.Builder(context).setTitle(R.string.forbid_login).setMessage(R.string.forbid_login_msg)
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}).show();
	}
}
