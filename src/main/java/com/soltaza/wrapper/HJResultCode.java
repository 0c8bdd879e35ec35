package com.soltaza.wrapper;

/**
 * 回调结果名称, sent as the message of HJResultDispatchListener.
 */
public enum HJResultCode {
	SUCCESS,
	FAILED,
	INIT_SUCCESS,
	LOGIN_SUCCESS,
	LOGIN_FAILED,
	LOGOUT_SUCCESS,
	EXIT_GAME,
	CONTINUE_GAME,
	PAY_SUCCESS,
	PAY_FAILURE,
	PAY_CANCEL,
	HJ_NOT_LOGIN
}
