/*
 * Stand-in for the TalkingData game analytics item events (see TalkingDataGA): records each call
 * in the log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {

	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.i(TalkingDataGA.TAG, "onPurchase item=" + item + " number=" + itemNumber + " price=" + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		Log.i(TalkingDataGA.TAG, "onUse item=" + item + " number=" + itemNumber);
	}
}
