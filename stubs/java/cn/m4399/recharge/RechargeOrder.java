/*
 * Stand-in for the 4399 SDK's recharge order: carries the order id (the mark that recharge
 * was given).
 */
package cn.m4399.recharge;

public class RechargeOrder {

	private final String mark;

	public RechargeOrder(String mark) {
		this.mark = mark;
	}

	public String getMark() {
		return mark;
	}

	@Override
	public String toString() {
		return "RechargeOrder[mark=" + mark + "]";
	}
}
