package com.soltaza.wrapper.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 论坛文件选择: the forum page's file chooser callback waits here for the chosen file.
 */
public class GaeaGameBBSDialog {
	public static final int FILE_CHOOSER_REQUEST = 0x4242;
	static ValueCallback<Uri[]> filePathCallback;

	/** Hands the chosen files (none when cancelled) to the waiting callback, once. */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
			filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			filePathCallback = null;
		}
	}
}
