/*
 * Carries one payment's server order id and amount; the amount is write-only here.
 */
package com.soltaza.wrapper.bean;

/**
 * 订单信息, handed to the pay listener.
 */
public class HJOrderInfo {
	private float orderAmount;
	private String orderId;

	public void setOrderAmount(float orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
