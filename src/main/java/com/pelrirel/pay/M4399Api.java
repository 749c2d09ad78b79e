/*
 * Wraps the 4399 single-player operate center. init configures and starts it. requestPay stores
 * the PayData and listener in static fields and starts a recharge, and the SDK reports back
 * through singleRechargeListener. A delivery that matches the current order id is reported as
 * success. A delivery for any other order, or with no order in progress, is treated as a repair
 * and passed by goods id to the listener that RepairPay registered. exitApp shows a confirm dialog
 * and tears down the operate center on confirm. All state is static, so only one purchase is
 * tracked at a time.
 */
package com.pelrirel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.pelrirel.config.PayConfig;
import com.pelrirel.config.PayData;
import com.pelrirel.listener.IExitListener;
import com.pelrirel.listener.IPayListener;
import com.pelrirel.listener.IRepairPayListener;
import com.pelrirel.log.LogUtils;
import com.pelrirel.utils.Utility;

public class M4399Api {

	private static M4399Api mInstance;
	private static Activity mActivity;
	private static PayData mPayData;
	private static IPayListener mPayListener;
	private static IRepairPayListener mRepairPayListener;
	/**
	 * Null before init and again after exit is confirmed; doPay dereferences it.
	 */
	static SingleOperateCenter mOpeCenter;

	private static final SingleOperateCenter.SingleRechargeListener singleRechargeListener = new SingleOperateCenter.SingleRechargeListener() {

		@Override
		public void onRechargeFinished(boolean success, String msg) {
			// 充值回调, 其中msg为需要反馈给用户的充值结果提示信息
			LogUtils.e("Pay: [" + msg + "]_success:" + success);
			// Only failure is reported here; success is reported from notifyDeliverGoods once
			// goods are delivered.
			if (!success) {
				mPayListener.onRestult(mPayData, IPayListener.PAY_FAIL, mPayData.getPay_type()
						+ "_error");
			}
		}

		/**
		 * 单机充值发放物品的回调
		 *
		 * @param shouldDeliver 是否需要发放充值中心内的道具
		 * @param o             异步查询到的此游戏在单机联网充值中心的充值订单
		 * @return 当CP方发放道具成功时返回true, 发放道具失败时返回false
		 */
		@Override
		public synchronized boolean notifyDeliverGoods(boolean shouldDeliver,
				RechargeOrder o) {
			LogUtils.e("shouldDeliver, [" + shouldDeliver + "]");
			// Delivery with no current order, or with a mark that does not match, counts as a
			// repair. When mPayData is null the check short-circuits, so getPay_order_id is never
			// called on null.
			if (shouldDeliver && (mPayData == null || !o.getMark().equals(mPayData.getPay_order_id()))) {
				// 补单: 订单号末段为商品id
				mRepairPayListener.onRepairSuccess(o.getMark().substring(7 + Utility.getdataCid(mActivity).length()
						+ Utility.getdataPid(mActivity).length()));
			} else if (shouldDeliver) {
				LogUtils.e("单机充值发放物品, [" + o + "]");

				// 0 equals IPayListener.PAY_SUCCESS.
				mPayListener.onRestult(mPayData, 0, mPayData.getPay_type()
						+ "_success");
			} else {
				LogUtils.e("单机充值查询到的订单状态不正常，建议不要发放物品");
				mPayListener.onRestult(mPayData, IPayListener.PAY_FAIL, mPayData.getPay_type()
						+ "_error");
				// Returning false tells the SDK the goods were not delivered; both delivery
				// branches return true.
				return false;
			}
			return true;
		}
	};

	/**
	 * Public, and it overwrites the static mActivity, so creating any new instance repoints it.
	 */
	public M4399Api(Activity activity) {
		mActivity = activity;
	}

	public static M4399Api getInstance(Activity activity) {
		// Only the first call creates the instance; later calls return it without changing
		// mActivity.
		if (mInstance == null) {
			mInstance = new M4399Api(activity);
		}
		return mInstance;
	}

	// 游戏初始化
	public static void init(Activity activity) {
		getInstance(activity);

		mOpeCenter = SingleOperateCenter.getInstance();
		new OperateCenterConfig.Builder(activity).setDebugEnabled(
				false) // 测试环境日志
				.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) // 屏幕方向
				.setSupportExcess(false) // 设置不支持超出游戏屏幕尺寸显示，即挤压游戏屏幕
				.setGameKey(PayConfig.GAME_KEY) // 设置手游的Game_key
				.setGameName(PayConfig.APP_NAME) // 设置手游名称
				.build();
		// The recharge listener is registered here, so results can arrive only after init.
		mOpeCenter.init(activity, singleRechargeListener);
	}

	// 请求支付
	public void requestPay(Activity activity, PayData payData,
			IPayListener iPayListener) {
		// These three fields must be set before doPay, which reads mPayData. A new request
		// overwrites the previous order, so a late delivery for that earlier order is then handled
		// as a repair.
		mActivity = activity;
		mPayData = payData;
		mPayListener = iPayListener;

		LogUtils.e("mPayData = " + mPayData.toString());
		doPay(activity);

	}

	public static void doPay(Activity activity) {
		// Integer division from fen to yuan drops the remainder: 600 sends "6", and 650 also sends
		// "6". This local is only logged.
		String price = String.valueOf(mPayData.getPrice() / 100);
		LogUtils.e("price:"+price);
		mOpeCenter.recharge(activity, String.valueOf(mPayData.getPrice() / 100),
				mPayData.getGood_name(), mPayData.getPay_order_id());

	}

	// 补单初始化
	public static void RepairPay(IRepairPayListener iRepairPayListener) {
		mRepairPayListener = iRepairPayListener;
	}

	// 退出游戏
	public static void exitApp(final Activity activity,
			final IExitListener iExitListener) {  
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setMessage("退出游戏");
				alert.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								iExitListener.onCancelExit();
							}
						});
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// From here mOpeCenter stays null until init runs again.
								mOpeCenter.destroy();
								mOpeCenter = null;
								iExitListener.onConfirmExit();
							}
						});
				alert.show();
			}
		});
		
	}

	/**
	 * Empty lifecycle hooks; this class does nothing on resume or pause.
	 */
	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {

	}

}
