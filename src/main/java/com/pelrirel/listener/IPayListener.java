/*
 * Purchase result callback; pay_result takes one of the three codes below.
 */
package com.pelrirel.listener;

import com.pelrirel.config.PayData;

public interface IPayListener {
	
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAIL = 1;
	public static final int PAY_CANCEL = 2;
	
	void onRestult(PayData payData,int pay_result,String code);

}
