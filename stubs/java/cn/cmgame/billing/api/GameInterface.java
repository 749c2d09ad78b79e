/*
 * Stand-in for the Migu (China Mobile) billing SDK (the real SDK and its payment service can't
 * be had here). Billing is not rebuilt: doBilling always answers unpaid, on the main thread.
 * exit asks in a dialog; CheckOperator reads the SIM's MCC+MNC.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class GameInterface {

	private static final String TAG = "MiguStub";
	/** Not one of the success codes 1, 2, 3. */
	private static final int BILLING_UNPAID = 4;

	private static final List<String> CHINA_MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> CHINA_UNICOM = Arrays.asList("46001", "46006", "46009");
	private static final List<String> CHINA_TELECOM = Arrays.asList("46003", "46005", "46011");

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IOperatorCallback {
		void onResult(int operator);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Activity activity, boolean isRepeated, boolean useSms,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		Log.i(TAG, "doBilling index=" + billingIndex + " cpParam=" + cpParam);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(BILLING_UNPAID, billingIndex, "unpaid: no payment service in this stand-in");
			}
		});
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 99 other; answered at once. */
	public static void CheckOperator(Context context, IOperatorCallback callback) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		int result = 99;
		if (CHINA_MOBILE.contains(operator)) {
			result = 1;
		} else if (CHINA_UNICOM.contains(operator)) {
			result = 2;
		} else if (CHINA_TELECOM.contains(operator)) {
			result = 3;
		}
		callback.onResult(result);
	}
}
