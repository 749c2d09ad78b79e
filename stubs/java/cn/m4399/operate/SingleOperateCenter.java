/*
 * Stand-in for the 4399 operate SDK's single-player billing center (the real SDK and its
 * payment service can't be had here). Billing is not rebuilt: every recharge is answered
 * unpaid, on the main thread, and nothing here can turn that into a paid answer.
 */
package cn.m4399.operate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.m4399.recharge.RechargeOrder;

public class SingleOperateCenter {

	private static final String TAG = "M4399Stub";
	private static SingleOperateCenter instance;
	static OperateCenterConfig config;
	private SingleRechargeListener listener;

	public interface SingleRechargeListener {
		void onRechargeFinished(boolean success, String msg);

		boolean notifyDeliverGoods(boolean shouldDeliver, RechargeOrder order);
	}

	public static SingleOperateCenter getInstance() {
		if (instance == null) {
			instance = new SingleOperateCenter();
		}
		return instance;
	}

	public void init(Context context, SingleRechargeListener listener) {
		this.listener = listener;
		Log.i(TAG, "init " + config);
	}

	public void recharge(Activity activity, String amount, String productName, final String mark) {
		Log.i(TAG, "recharge amount=" + amount + " product=" + productName + " mark=" + mark);
		final SingleRechargeListener target = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onRechargeFinished(false, "unpaid: no payment service in this stand-in");
			}
		});
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		listener = null;
	}
}
