/*
 * Empty subclass of GaeaGameWXEntryActivity under this package's wxapi path.
 */
package com.zennedor.cn.shanhai.wxapi;

import com.gaeagamelogin.authorization.wechat.GaeaGameWXEntryActivity;

public class WXEntryActivity extends GaeaGameWXEntryActivity {
}
