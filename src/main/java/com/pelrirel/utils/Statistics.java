/*
 * Static pass-throughs that forward session, account, payment, item, mission and custom-event
 * reports to the TalkingData game analytics SDK classes. Most methods log their arguments through
 * LogUtils before forwarding them; onResume, onPause, onAccount, getTDDeviceId and onChargeRequest
 * forward without logging. No state is kept here, so each call depends only on the SDK's own
 * state.
 */
package com.pelrirel.utils;

import android.app.Activity;

import com.pelrirel.log.LogUtils;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public class Statistics {
	
	private static String TAG = "Statistics";
	
	public static void onResume(Activity activity) {
		TalkingDataGA.onResume(activity);
	}
	
	public static void onPause(Activity activity) {
		TalkingDataGA.onPause(activity);
	}
	
	/**
	 * Uses the SDK's device id as the account id and marks the account anonymous, so the same
	 * device always reports as the same account.
	 */
	public static void onAccount(Activity activity) {
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
	
	public static String getTDDeviceId(Activity activity) {
		return TalkingDataGA.getDeviceId(activity);
	} 
	
	/**
	 * Only the orderId carries over to onChargeSuccess, so the same id must be used in both calls
	 * for them to describe one charge.
	 */
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}
	
	public static void onChargeSuccess(String orderId) {
		LogUtils.e("onChargeSuccess:orderId=" + orderId);
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
	
	/**
	 * The log line reuses the onChargeSuccess label, so reward calls look like charge successes in
	 * the log.
	 */
	public static void onReward(double virtualCurrencyAmount, String reason) {
		LogUtils.e("onChargeSuccess:virtualCurrencyAmount=" + virtualCurrencyAmount+";reason=" + reason);
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		LogUtils.e("onPurchase:item=" + item + ";itemNumber=" + itemNumber + ";priceInVirtualCurrency=" + priceInVirtualCurrency);
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	public static void onUse(String item, int itemNumber) {
		LogUtils.e("onUse:item=" + item + ";itemNumber=" + itemNumber);
		TDGAItem.onUse(item, itemNumber);
	}
	
	public static void onBegin(String missionId) {
		LogUtils.e("onBegin:missionId=" + missionId);
		TDGAMission.onBegin(missionId);
	}
	
	public static void onCompleted(String missionId) {
		LogUtils.e("onCompleted:missionId=" + missionId);
		TDGAMission.onCompleted(missionId);
	}
	
	public static void onFailed(String missionId, String cause) {
		LogUtils.e("onFailed:missionId=" + missionId + ";cause=" + cause);
		TDGAMission.onFailed(missionId, cause);
	}
	
	/**
	 * eventData.toString() runs before forwarding, so a null map throws a NullPointerException
	 * here and the event is never sent.
	 */
	public static void onEvent(String eventId, Map<String, Object> eventData) {
		LogUtils.e("onEvent:eventId=" + eventId+";eventData=" + eventData.toString());
		TalkingDataGA.onEvent(eventId, eventData);
	}
}
