/*
 * Mutable bean that carries one purchase through the pay flow. The seven-argument constructor
 * fills only the goods fields. Order id, pay type, user, position, status and listener keep Java
 * defaults (null, 0, false) until they are set. M4399Api sends price divided by 100, good_name and
 * pay_order_id to the recharge call. It then matches pay_order_id against the delivered order's
 * mark and builds result codes from pay_type. Pay.onPayFinish writes status.
 */
package com.pelrirel.config;

import com.pelrirel.listener.IPayListener;

public class PayData {
	
	//钻石数
	private int virtual_currency;	// 虚拟币
	
	//价格数 以分为单位
	private int price;
	
	//计费点id
	private String good_id	;//计费点id
	
	//计费点名字
	private String good_name;	//app在计费系统里对应好的产品名称
	
	private String good_detail;//道具描述
	
	private String tool_alias;//道具别称
	
	private boolean pay_ui;
	
	private String app_id;	//商品应用的唯一标识， 用于区分商品
	/**
	 * Passed to the recharge call as the order mark. M4399Api compares it with
	 * RechargeOrder.getMark() to tell a delivery for this purchase from a repaired one.
	 */
	private String pay_order_id;	//充值订单号
	private int user_id;
	private int ui_position;
	
	//支付渠道标示
	private String pay_type;
	//支付结果　相控制是否给用户沖钻
	private boolean status;//true=成功　false=失败
	private IPayListener payListener;

	
	public PayData(){}
	
	/**
	 * The parameter order differs from the field order: price comes first as prices, and
	 * virtual_currency comes fifth.
	 */
	public PayData(int prices, String good_id,String good_name,String good_detail,int virtual_currency, String tool_alias,boolean pay_ui) {
		super();
		this.virtual_currency = virtual_currency;
		this.price = prices;
		this.good_id = good_id;
		this.good_name = good_name;
		this.good_detail = good_detail;
		this.tool_alias = tool_alias;
		this.pay_ui = pay_ui;
	}
	
	public int getVirtual_currency() {
		return virtual_currency;
	}
	public void setVirtual_currency(int virtual_currency) {
		this.virtual_currency = virtual_currency;
	}
	public int getPrice() {
		return price;
	}
	/**
	 * M4399Api.doPay divides this by 100 using integer division, so 199 is sent as 1.
	 */
	public void setPrice(int prices) {
		this.price = prices;
	}
	public String getGood_id() {
		return good_id;
	}
	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}
	public String getGood_name() {
		return good_name;
	}
	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}
	public String getGood_detail() {
		return good_detail;
	}
	public void setGood_detail(String good_detail) {
		this.good_detail = good_detail;
	}
	public String getTool_alias() {
		return tool_alias;
	}
	public void setTool_alias(String tool_alias) {
		this.tool_alias = tool_alias;
	}
	public boolean isPay_ui() {
		return pay_ui;
	}
	public void setPay_ui(boolean pay_ui) {
		this.pay_ui = pay_ui;
	}
	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public String getPay_order_id() {
		return pay_order_id;
	}

	public void setPay_order_id(String pay_order_id) {
		this.pay_order_id = pay_order_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getUi_position() {
		return ui_position;
	}

	public void setUi_position(int ui_position) {
		this.ui_position = ui_position;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public boolean isStatus() {
		return status;
	}

	/**
	 * Pay.onPayFinish sets this to true only for PAY_SUCCESS.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}
	public IPayListener getPayListener() {
		return payListener;
	}
	public void setPayListener(IPayListener payListener) {
		this.payListener = payListener;
	}
	
	
	/**
	 * Includes every field, so the log line in M4399Api.requestPay also shows the listener's own
	 * toString.
	 */
	@Override
	public String toString() {
		return "PayData [virtual_currency=" + virtual_currency + ", price="
				+ price + ", good_id=" + good_id + ", good_name=" + good_name
				+ ", good_detail=" + good_detail + ", tool_alias=" + tool_alias
				+ ", pay_ui=" + pay_ui + ", app_id=" + app_id
				+ ", pay_order_id=" + pay_order_id + ", user_id=" + user_id
				+ ", ui_position=" + ui_position + ", pay_type=" + pay_type
				+ ", status=" + status + ", payListener=" + payListener + "]";
	}	
	
	
}
