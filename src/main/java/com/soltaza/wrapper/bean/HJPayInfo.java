/*
 * Collects what the game knows about one purchase. HJGameUtil.getPayOrderPara reads a subset of it
 * into the signed order form. The copy constructor lets a caller change a duplicate without
 * touching the game's object.
 */
package com.soltaza.wrapper.bean;

import java.math.BigDecimal;

/**
 * 支付信息, filled by the game before pay.
 */
public class HJPayInfo {
	/**
	 * BigDecimal keeps the amount exact. The order form sends it with toPlainString, so 6.00 goes
	 * as 6.00 and 1E+1 as 10. It must be set before the form is built, or getPayOrderPara throws
	 * NullPointerException.
	 */
	private BigDecimal moneyAmount;
	private String productId;
	private String productName;
	private String appName;
	private String appUserName;
	private String appUserId;
	private String cpInfo;
	private String appUserLevel;
	private String serverId;
	private String payExt;
	/**
	 * Sent as userId in the order form; appUserId goes separately.
	 */
	private String channelUserId;

	public HJPayInfo() {}

	/**
	 * Field-by-field copy; every field is a String or BigDecimal, both immutable, so the copy
	 * shares no mutable state with other.
	 */
	public HJPayInfo(HJPayInfo other) {
		moneyAmount = other.moneyAmount;
		productId = other.productId;
		productName = other.productName;
		appName = other.appName;
		appUserName = other.appUserName;
		appUserId = other.appUserId;
		cpInfo = other.cpInfo;
		appUserLevel = other.appUserLevel;
		serverId = other.serverId;
		payExt = other.payExt;
		channelUserId = other.channelUserId;
	}

	public BigDecimal getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(BigDecimal moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public void setCpInfo(String cpInfo) {
		this.cpInfo = cpInfo;
	}

	public void setAppUserLevel(String appUserLevel) {
		this.appUserLevel = appUserLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getPayExt() {
		return payExt;
	}

	public void setPayExt(String payExt) {
		this.payExt = payExt;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}
}
