/*
 * Static bridge between native game code and the pay and save-data APIs. javaInit must run first,
 * because every other method uses mActivity. Each pay request stores the caller's NativeCbListener
 * in mPayCb, and payListener routes each PayData result back to it through onPayFinish. Repair
 * results reach mRepairPayCB in the same way. Exit, repair and save-data calls are posted to the
 * UI thread.
 */
package com.pelrirel.natives;

import android.app.Activity;

import com.pelrirel.config.PayData;
import com.pelrirel.listener.IExitListener;
import com.pelrirel.listener.IPayListener;
import com.pelrirel.listener.IRepairPayListener;
import com.pelrirel.log.LogUtils;
import com.pelrirel.pay.MetooGameInterface;
import com.pelrirel.pay.MetooPayApi;
import com.pelrirel.pay.UserInfoRegister;
import com.pelrirel.utils.Statistics;

public class Pay { 
	/**
	 * Set only by javaInit; the other methods dereference it, so a call before javaInit throws
	 * NullPointerException.
	 */
	static Activity mActivity;
	static NativeCbListener quitCb = null;
	/**
	 * Holds only the latest doPay callback. A second request before the first finishes replaces
	 * it, and the earlier caller gets no result.
	 */
	private static NativeCbListener mPayCb = null;
	private static NativeRepairPayListener mRepairPayCB = null;
	
	// 支付结果监听
	public static IPayListener payListener = new IPayListener() {
		public void onRestult(PayData payData, int status, String resultInfo) {
			// Cancel and every other non-success code both reach onPayFinish with false, so the
			// native side cannot tell them apart by status; only the code string differs.
			if (status == PAY_SUCCESS) {
				onPayFinish(payData, true, resultInfo);
				Statistics.onChargeSuccess(payData.getPay_order_id());
			} else if (status == PAY_CANCEL) {
				onPayFinish(payData, false, resultInfo);
			} else {
				onPayFinish(payData, false, resultInfo);
			}
		}
	};
	/**
	 * Relies on repairPay having set mRepairPayCB before this listener fires.
	 */
	public static IRepairPayListener repairPayListener = new IRepairPayListener(){

		@Override
		public void onRepairSuccess(String goodid) {
			mRepairPayCB.onRepairPayFinish(goodid);
			LogUtils.e("good_id=" + goodid);
		}
		
	};

	/**
	 * Marks the PayData before notifying, so the object already shows the outcome when the native
	 * callback runs. If no callback is registered, only the flag changes.
	 */
	private static void onPayFinish(PayData payData, boolean status,
			String code) {
		payData.setStatus(status);
		if (mPayCb != null) {
			mPayCb.onPayFinish(status, code);
		}
	}

	public static void javaInit(Object activity) {
		// The cast throws ClassCastException if the object passed in is not an Activity.
		mActivity = (Activity) activity;
		MetooPayApi.init(mActivity);
		new UserInfoRegister(mActivity).register();
		Statistics.onAccount(mActivity);
	}

	public static void doPay(int position,
			final NativeCbListener callBack) {
		mPayCb = callBack;
		// Unlike the other entry points, this call runs on the caller's thread rather than being
		// posted to the UI thread.
		MetooPayApi.requestPay(mActivity, position);
		
	}
	
	public static void onBackPressed(final NativeCbListener callBack) {
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Assigned inside run, so the static quitCb changes only once the UI thread takes
				// the task; both buttons read the latest stored callback.
				quitCb = callBack;
				MetooPayApi.exitApp(mActivity,new IExitListener() {
					@Override
					public void onConfirmExit() {
						quitCb.onQuitCallBack(true);
					}
					@Override
					public void onCancelExit() {
						quitCb.onQuitCallBack(false);
					}
				});
			}
		});
		
		
	}
	
	public static void repairPay( final NativeRepairPayListener callBack){
		// Stored before posting, so repairPayListener can find it once registration runs on the UI
		// thread.
		mRepairPayCB = callBack;
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				MetooPayApi.RepairPay(repairPayListener);
			}
			
		});
	}
	//=/////////////////////////////////savedata parts//////////////////////////////
	
	public static void UploadSaveData(final String data, final NativeUrlListener callback) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MetooGameInterface.saveGameData(data,callback);
			}
		});
	}
	
	public static void DownloadSaveData(final String data,final NativeUrlListener callback) {

		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				MetooGameInterface.getSaveData(data,callback);
			}
		});
		
	}
	
	public static void GetOpenFrameChance(final String data,final NativeUrlListener callback) {

		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				MetooGameInterface.GetOpenFrameChance( mActivity, data,callback);
			}
		});
		
	}
	
	public static void SubmitGiftCode(final String data,final NativeUrlListener callback) {

		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				MetooGameInterface.checkGiftCode( mActivity, data,callback);
			}
		});
		
	}
	
}
