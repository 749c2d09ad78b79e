/*
 * Routes a purchase for a numbered pay point to either the MiguApi or the M4399Api billing path,
 * and reports the charge request to Statistics. requestPay has initPayConfig read that pay point's
 * entry from the asset file metoodata.dat into the shared static mPayData. It then attaches an
 * order id, picks a pay_type and hands mPayData to the chosen wrapper. The wrappers are created in
 * the constructor, so getInstance or init must run before requestPay or getSdkType. Exit, resume,
 * pause and repair calls pass straight to M4399Api.
 */
package com.pelrirel.pay;

import android.app.Activity;

import com.pelrirel.config.AssetJsonFileReader;
import com.pelrirel.config.PayData;
import com.pelrirel.listener.IExitListener;
import com.pelrirel.listener.IRepairPayListener;
import com.pelrirel.log.LogUtils;
import com.pelrirel.natives.Pay;
import com.pelrirel.utils.Statistics;
import com.pelrirel.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付费接口api类
 * */
public class MetooPayApi {

	private static MetooPayApi mInstance;
	private static Activity mActivity;

	// 访问配置文件的Json格式字串
	private static String payJsonStr = "";
	private static PayData mPayData;

	private static M4399Api m4399Api;
	private static MiguApi mMiguApi;
	private static AgentDuomi duomiPay;
	private static int sdkType;

	/**
	 * Each construction overwrites the static activity and wrapper fields; getInstance limits this
	 * to the first activity passed.
	 */
	public MetooPayApi(Activity activity) {
		mActivity = activity;
		m4399Api = M4399Api.getInstance(mActivity);
		mMiguApi = MiguApi.getInstance(mActivity);
		duomiPay = AgentDuomi.getInstance(mActivity);
	}

	public static MetooPayApi getInstance(Activity activity) {
		if (mInstance == null) {
			mInstance = new MetooPayApi(activity);
		}
		return mInstance;
	}

	/**
	 * SDK初始化
	 * 
	 * @param activity
	 *            所在目标Activity
	 * */
	public static void init(Activity activity) {

		// Creates the singleton and its wrappers before the two SDKs are initialized.
		getInstance(activity);

		// 4399付费SDK初始化
		M4399Api.init(activity);
		MiguApi.init(activity);
	}

	/**
	 * 付费对应的配置初始化
	 * 
	 * @param activity
	 *            所在目标Activity
	 * @param position
	 *            付费点ID
	 * */
	public static void initPayConfig(Activity activity, int position) {

		// The file is read once and cached as a string; if the read yields an empty string, it is
		// tried again on the next call.
		if (payJsonStr.isEmpty()) {
			payJsonStr = AssetJsonFileReader.getJson(activity.getBaseContext(),
					"metoodata.dat");
		}

		try {
			JSONArray payDataArray = new JSONArray(payJsonStr);
			// pay配置控件类赋值，执行付费逻辑
			JSONObject jsonObject = (JSONObject) payDataArray.get(position - 1);
			mPayData = new PayData(jsonObject.getInt("price"),
					jsonObject.getString("good_id"),
					jsonObject.getString("good_name"),
					jsonObject.getString("good_detail"),
					jsonObject.getInt("virtual_currency"),
					jsonObject.getString("tool_alias"),
					jsonObject.getBoolean("pay_ui"));

			// Each PayData gets the static Pay.payListener, which is the listener later handed to
			// the SDK wrapper.
			mPayData.setPayListener(Pay.payListener);
			LogUtils.e("doPay: ----payData:" + mPayData.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断计费点类型 1=咪咕
	 * 
	 * @return
	 */
	public static int getSdkType(String payType) {
		return duomiPay.getSdkType(payType);
	}

	/**
	 * 付费请求
	 * 
	 * @param activity
	 *            所在目标Activity
	 * @param position
	 *            付费点ID
	 * */
	public static void requestPay(Activity activity, int position) {
		mActivity = activity;
		initPayConfig(activity, position);
		// Relies on initPayConfig having set mPayData. The order id built from the good id is
		// stored on it before any SDK sees it.
		String cpParam = Utility.createMgParam(activity, mPayData.getGood_id());
		mPayData.setPay_order_id(cpParam);
		LogUtils.e("mPayData = " + mPayData.toString());

		// Only the value 1 changes the routing below.
		sdkType = getSdkType(mPayData.getGood_id());
		// 013号计费点强制走migu
		if (mPayData.getGood_id().equals("013")) {
			// Good id 013 takes this branch before sdkType is consulted, so its lookup result has
			// no effect.
			mPayData.setPay_type("migu");
			mMiguApi.requestPay(mActivity, mPayData, mPayData.getPayListener());

		} else if (sdkType == 1) {
			// 有SIM卡且为中国移动时走MIGU，否则走4399
			if (Utility.ishasSimCard(mActivity)
					&& MiguApi.CheckOperator(activity) == 1) {
				// Both conditions must hold. CheckOperator returns MiguApi's simType, and only 1
				// selects Migu here.
				mPayData.setPay_type("migu");
				mMiguApi.requestPay(mActivity, mPayData, mPayData
						.getPayListener());

			} else {
				mPayData.setPay_type("4399");
				m4399Api.requestPay(mActivity, mPayData, mPayData
						.getPayListener());
			}

			// 其他计费点请求4399
		} else {
			// Every good id other than 013 whose sdkType is not 1 goes to 4399.
			mPayData.setPay_type("4399");
			m4399Api.requestPay(mActivity, mPayData, mPayData.getPayListener());
			
		}
		// 计费统计
		double currencyAmount = Double.parseDouble(String.valueOf(mPayData.getPrice()/100f));
		// Reported after the SDK call is issued, with pay_type already set by whichever branch
		// ran.
		Statistics.onChargeRequest(mPayData.getPay_order_id(), mPayData.getGood_name() + "-" + mPayData.getGood_id(),
				currencyAmount, "CNY", mPayData.getVirtual_currency(), mPayData.getPay_type());

	}

	/**
	 * 游戏退出，交由4399SDK处理
	 * 
	 * @param activity
	 *            游戏主activity。
	 * @param iExitListener
	 *            退出处理监听器。
	 */
	public static void exitApp(final Activity activity,
			IExitListener iExitListener) {
		// exitApp, onResume, onPause and RepairPay all delegate to M4399Api's static methods,
		// whichever SDK handled payments.
		M4399Api.exitApp(activity, iExitListener);
	}

	/**
	 * 游戏恢复
	 * 
	 * @param activity
	 *            游戏主activity。
	 */
	public static void onResume(final Activity activity) {
		M4399Api.onResume(activity);
	}

	/**
	 * 游戏暂停
	 * 
	 * @param activity
	 *            游戏主activity。
	 */
	public static void onPause(final Activity activity) {
		M4399Api.onPause(activity);
	}

	/**
	 * 开启补发支付
	 * 
	 * @param iRepairPayListener
	 *            补发侦听器。
	 */
	public static void RepairPay(IRepairPayListener iRepairPayListener) {

		M4399Api.RepairPay(iRepairPayListener);

	}
}
