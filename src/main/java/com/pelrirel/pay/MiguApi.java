/*
 * Wraps the GameInterface billing SDK. requestPay stores the PayData and listener in static
 * fields, doPay starts a charge with the item's tool alias and order id, and billingCallback later
 * maps the SDK result code onto the listener. Because the callback reads the statics, a second
 * requestPay made before the first result arrives replaces the data that the first result is
 * reported with. CheckOperator asks the SDK for the carrier and returns the current value of
 * simType, which its callback updates.
 */
package com.pelrirel.pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.pelrirel.config.PayData;
import com.pelrirel.listener.IExitListener;
import com.pelrirel.listener.IPayListener;
import com.pelrirel.log.LogUtils;

public class MiguApi {

	private static MiguApi mInstance;
	private static Activity mActivity;
	private static PayData mPayData;
	private static IPayListener mPayListener;

	/* 支付结果回调 */
	static final GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			// Result codes 1, 2 and 3 are reported as code 0 with a pay_type plus "_success"
			// message, and any other code as 1 with "_error:"; obj.toString() is appended in both
			// cases.
			switch (resultCode) {
			case 1:
			case 2:
			case 3:
				mPayListener.onRestult(mPayData, 0, mPayData.getPay_type() + "_success" + obj.toString());
				LogUtils.e("PAY_SUCCESS:" + obj.toString());
				break;
			default:
				LogUtils.e("PAY_FAIL:" + obj.toString());
				mPayListener.onRestult(mPayData, 1, mPayData.getPay_type() + "_error:" + obj.toString());

				break;
			}
		}

	};

	/**
	 * Starts at 1, so CheckOperator returns 1 until the operator callback sets another value;
	 * codes other than 1, 2, 3 and 99 leave it unchanged.
	 */
	static int simType = 1;// 1表示中国移动、2表示中国联通、3表示中国电信、4表示其他

	public MiguApi(Activity context) {
		mActivity = context;
	}

	public static MiguApi getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new MiguApi(activity);
		}
		return mInstance;
	}

	/**
	 * 咪咕付费sdk初始化
	 * */
	public static void init(Activity activity) {
		GameInterface.initializeApp(activity);
	}

	/**
	 * 咪咕付费请求
	 * 
	 * @param activity
	 * @param payData
	 *            付费数据类
	 * @param iPayListener
	 *            付费回调监听器
	 * 
	 * */
	public void requestPay(Activity activity, PayData payData,
			final IPayListener iPayListener) {

		// billingCallback reads these statics, so they must be set before doPay starts billing.
		mActivity = activity;
		mPayData = payData;
		mPayListener = iPayListener;

		LogUtils.e("mPayData = " + mPayData.toString());

		doPay(mActivity);
	}

	public void doPay(Activity activity) {
		// tool_alias and pay_order_id come from the PayData stored by requestPay, so doPay must
		// follow requestPay.
		GameInterface.doBilling(activity, true, true, mPayData.getTool_alias(),
				mPayData.getPay_order_id(), billingCallback);
	}

	/**
	 * 游戏退出 需要调用此函数时，会弹出退出游戏框。
	 * 
	 * @param activity
	 *            游戏主activity。
	 * @param exitListener
	 *            退出处理监听器。
	 */
	public static void exitApp(final Activity activity,
			final IExitListener exitListener) {
		// Only forwards the SDK's confirm and cancel choices to exitListener.
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				exitListener.onConfirmExit();
			}

			@Override
			public void onCancelExit() {
				exitListener.onCancelExit();
			}
		});
	}

	/**
	 * 查询设备运营商 1表示中国移动、2表示中国联通、3表示中国电信、4表示其他
	 */
	public static int CheckOperator(final Activity activity) {
		GameInterface.IOperatorCallback operatorCallback = new GameInterface.IOperatorCallback() {

			public void onResult(int v) {
				switch (v) {
				case 1:
					simType = 1;
					break;
				case 2:
					simType = 2;
					break;
				case 3:
					simType = 3;
					break;
				// The SDK's 99 is stored as 4, keeping simType within 1 to 4.
				case 99:
					simType = 4;
					break;
				}
			}
		};
		GameInterface.CheckOperator(activity, operatorCallback);

		// Returns simType as it stands once the SDK call returns; this call's callback result
		// appears only if the SDK has invoked it by then.
		return simType;
	}

}
