/*
 * Stand-in for the TalkingData game analytics currency events (see TalkingDataGA): records each
 * call in the log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i(TalkingDataGA.TAG, "onChargeRequest order=" + orderId + " iap=" + iapId + " amount=" + currencyAmount
				+ " " + currencyType + " virtual=" + virtualCurrencyAmount + " payment=" + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TalkingDataGA.TAG, "onChargeSuccess order=" + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.i(TalkingDataGA.TAG, "onReward amount=" + virtualCurrencyAmount + " reason=" + reason);
	}
}
