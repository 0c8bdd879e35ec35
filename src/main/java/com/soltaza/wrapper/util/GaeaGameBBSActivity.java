/*
 * Shows the forum page in a full-screen WebView with JavaScript on, and routes the page's file
 * uploads through a system chooser. The waiting upload callback is kept in GaeaGameBBSDialog's
 * static field. The chooser result comes back through onActivityResult, and GaeaGameBBSDialog
 * delivers and clears it.
 */
package com.soltaza.wrapper.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 论坛页面: shows the signed forum URL given in the extra url_bbs.
 */
public class GaeaGameBBSActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				// A callback still waiting is answered with null first, so the page is not left
				// waiting on it.
				if (GaeaGameBBSDialog.filePathCallback != null) {
					GaeaGameBBSDialog.filePathCallback.onReceiveValue(null);
				}
				GaeaGameBBSDialog.filePathCallback = callback;
				startActivityForResult(params.createIntent(), GaeaGameBBSDialog.FILE_CHOOSER_REQUEST);
				// True tells the WebView this client owns the chooser and will answer the
				// callback.
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url_bbs"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GaeaGameBBSDialog.onActivityResult(requestCode, resultCode, data);
	}
}
