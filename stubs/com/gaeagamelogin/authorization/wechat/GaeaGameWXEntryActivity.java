// Stand-in for the Gaea SDK's WeChat sign-in entry (WeChat sign-in is not rebuilt): an activity
// that finishes at once.
package com.gaeagamelogin.authorization.wechat;

import android.app.Activity;
import android.os.Bundle;

public class GaeaGameWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
