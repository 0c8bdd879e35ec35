/*
 * Gathers the constants shared by the wrapper: relative API paths, absolute service addresses,
 * integer result codes for init, login, logout, exit, payment, share, anti-addiction and
 * account-switch callbacks, and string identifiers for data submission and role login, creation
 * and upgrade. The callback codes run from -1 for INIT_FAILED up to 22 for
 * EXIT_USERCENTER_SUCCESS, with ERROR at -2; a new code should take an unused value so handlers
 * can still tell events apart. HJAppInitThread passes HJ_appInit_URL to HJGameUtil.httpPost
 * unchanged, so any prefixing of the relative paths is up to that method.
 */
package com.soltaza.wrapper;

/**
 * 
 * 相关返回码、地址常量
 */
public class HJConstant {
	/**
	 * HJ基础域名
	 */
	public static final String HJ_base_URL = "";
	/**
	 * 初始化地址
	 */
	public static final String HJ_appInit_URL = "api/app-init";

	/**
	 * 获取用户信息 地址
	 */
	public static final String HJ_userInfo_URL = "api/user-info";

	/**
	 * 统计激活地址
	 */
	public static final String HJ_active_URL = "api/active";

	/**
	 * 统计订单地址
	 */
	public static final String HJ_order_URL = "api/order";

	/**
	 * 激活检查地址
	 */
	public static final String HJ_checkActive_URL = "api/check-active";
	
	/**
	 * 验证登录地址
	 */
	public static final String verifyLoginUrl = "http://api.sdkhost.example/login.php";

	/**
	 * 激活地址
	 */
	public static final String activeUrl = "http://api.sdkhost.example/active.php";
	/**
	 * 查询激活状态
	 */
	public static final String checkActiveUrl = "http://api.sdkhost.example/check_active.php";

	/**
	 * 查询是否开启论坛
	 */
	public static final String Check_BBS = "http://api.sdkhost.example/forum.php";

	/**
	 * 防沉迷的请求地址
	 */
	public static final String GAEAConfigExtendSwitch = "http://api.sdkhost.example/extending_switch.php";
	/**
	 * 论坛
	 */
	public static final String Gaea_BBS = "https://forum.sdkhost.example/forum/game-in";

	/**
	 * 查询检查更新
	 */
	public static final String checkUpdateUrl = "http://api.sdkhost.example/check_update.php";

	/**
	 * 初始化 失败
	 */
	public static final int INIT_FAILED = -1;
	/**
	 * 初始化 成功
	 */
	public static final int INIT_SUCCESS = 0;

	/**
	 * 登录 成功
	 */
	public static final int LOGIN_SUCCESS = 1;

	/**
	 * 登录 失败
	 */
	public static final int LOGIN_FAILED = 2;
	/**
	 * 登录 取消
	 */
	public static final int LOGIN_CANCEL = 3;

	/**
	 * 登出 成功
	 */
	public static final int LOGOUT_SUCCESS = 4;
	/**
	 * 登出 失败
	 */
	public static final int LOGOUT_FAILED = 5;

	/**
	 * 登出 取消
	 */
	public static final int LOGOUT_CANCEL = 6;

	/**
	 * 退出游戏 成功
	 */
	public static final int EXIT_SUCCESS = 7;
	/**
	 * 退出游戏 失败
	 */
	public static final int EXIT_FAILED = 8;
	/**
	 * 退出游戏 取消
	 */
	public static final int EXIT_CANCEL = 9;
	/**
	 * 支付(充值) 成功
	 */
	public static final int PAY_SUCCESS = 10;
	/**
	 * 支付(充值) 失败
	 */
	public static final int PAY_FAILED = 11;
	/**
	 * 支付(充值) 取消
	 */
	public static final int PAY_CANCEL = 12;

	/**
	 * 分享 成功
	 */
	public static final int SHARE_SUCCESS = 13;
	/**
	 * 分享 失败
	 */
	public static final int SHARE_FAILED = 14;

	/**
	 * 防沉迷返回 未实名认证
	 */
	public static final int FCM_NODATA = 15;
	/**
	 * 防沉迷返回 已成年
	 */
	public static final int FCM_YCN = 16;
	/**
	 * 防沉迷返回 未成年
	 */
	public static final int FCM_WCN = 17;
	/**
	 * 切换账号 成功
	 */
	public static final int SWITCHLOGIN_SUCCESS = 18;

	/**
	 * 切换账号 失败
	 */
	public static final int SWITCHLOGIN_FAILED = 19;

	/**
	 * 切换账号 取消
	 */
	public static final int SWITCHLOGIN_CANCEL = 20;

	/**
	 * 微信--未安装微信
	 */
	public static final int NOTINSTALL_WX = 21;
	
	/**
	 * 退出游戏 成功 - 切换账号 成功(应用宝YSDK +广点通)
	 */
	public static final int EXIT_USERCENTER_SUCCESS = 22;

	/**
	 * SUCCESS has the same value as INIT_SUCCESS, 0, so a single switch cannot list both as case
	 * labels, and code receiving 0 must know which call produced it.
	 */
	public static final int SUCCESS = 0;
	/**
	 * 登录token验证,验证信息不匹配
	 */
	public static final int ERROR = -2;

	/**
	 * From here on the addresses are absolute, unlike the relative api paths near the top of the
	 * class.
	 */
	public static final String orderCreateUrl = "http://api.sdkhost.example/orderid.php";

	/**
	 * Each callback constant below is an independent literal; none is built from another or from
	 * HJ_base_URL, so changing a host means editing every one.
	 */
	public static final String ucCallbackUrl = "http://api.sdkhost.example/pay_uc.php";

	public static final String qihoo360CallbackUrl = "http://api.sdkhost.example/pay_360.php";

	/**
	 * The only address in this class on a host outside the SDK's own domain, and one of just two
	 * that use https.
	 */
	public static final String qihoo360LoginUrl = "https://openapi.360.cn/user/me";

	public static final String baiduCallbackUrl = "http://api.sdkhost.example/pay_baidu.php";

	public static final String wdjshouCallbackUrl = "http://api.sdkhost.example/pay_wdj.php";

	public static final String oppoCallbackUrl = "http://api.sdkhost.example/pay_oppo.php";

	public static final String payTecentUrl = "http://api.sdkhost.example/pay_tencent.php";

	public static final String tecentBalanceUrl = "http://api.sdkhost.example/tencent_balance.php";

	public static final String swjoyCallbackUrl = "http://api.sdkhost.example/pay_swjoy.php";

	public static final String iapppayCallbackUrl = "http://api.sdkhost.example/pay_iapppay.php";

	public static final String chushouCallbackUrl = "http://api.sdkhost.example/pay_chushou.php";

	public static final String get37WanUidUrl = "http://api.sdkhost.example/sbk.php";

	/**
	 * 上传数据
	 */
	public static final String SubmitData = "submitData";

	/**
	 * 角色登录
	 */
	public static final String LoginRole = "loginRole";

	/**
	 * 角色创建
	 */
	public static final String CreateRole = "createRole";

	/**
	 * 角色等级升级
	 */
	public static final String UpgradeRole = "upgradeRole";
}
