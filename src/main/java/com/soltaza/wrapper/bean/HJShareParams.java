package com.soltaza.wrapper.bean;

/**
 * 分享参数; no channel of this wrapper shares.
 */
public class HJShareParams {
}
