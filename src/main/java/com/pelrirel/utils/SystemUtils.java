/*
 * Reads telephony identifiers, network state and the app's version code from Android system
 * services. The IMSI and IMEI pass through checkImsiOrImei, which substitutes a random 15-digit
 * string when the value is null, empty or not all digits. That substitute is regenerated on every
 * call, so it is not stable across calls, while the ICCID is returned as reported, possibly null.
 */
package com.pelrirel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelrirel.log.LogUtils;

import java.util.Random;
import java.util.regex.Pattern;

public class SystemUtils {

	public interface OnGprsListener {


		void onGprsState(boolean isOn);
	}

	
	private static final int IMEIORIMSILENGTH = 15;

	/**
	 * Each character is drawn independently from the ten digits, so leading zeros are possible and
	 * length 0 gives "".
	 */
	private static String getRandomString(int length) {
		String base = "0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
		return sb.toString();
	}

	private static String checkImsiOrImei(String imsiOrImei) {
		String ret = imsiOrImei;
		if (imsiOrImei == null || "".equals(imsiOrImei)) {
			ret = getRandomString(IMEIORIMSILENGTH);
		} else {
			// matches() requires the whole string to be digits, so "46000abc" fails and is
			// replaced, while an all-digit value of any length is returned as it is.
			Pattern pattern = Pattern.compile("[0-9]*");
			boolean isAllNum = pattern.matcher(imsiOrImei).matches();
			if (!isAllNum) {
				ret = getRandomString(IMEIORIMSILENGTH);
			}
		}
		return ret;
	}

	public static String getImsi(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyMgr.getSubscriberId();
		LogUtils.e("imsi111=="+imsi);
		return checkImsiOrImei(imsi);

	}

	public static String getImei(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		return checkImsiOrImei(imei);
	}

	public static String getIccid(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iccid = mTelephonyMgr.getSimSerialNumber();
		return iccid;
	}

	/**
	 * getNetworkInfo can return null for a network type the device lacks; the resulting exception
	 * is caught and reported as not connected.
	 */
	public static boolean isNetConnected(Context context) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager != null) {
				NetworkInfo.State wifi = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				NetworkInfo.State gprs = connManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState();

				// Only the CONNECTED state counts; CONNECTING or SUSPENDED on both networks gives
				// false.
				if (wifi == NetworkInfo.State.CONNECTED) {
					return true;
				} else if (gprs == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public static String getPFVersionCode(Context context) {
		int appVersionCode = 0;
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			appVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns "0" when the package lookup fails.
		return Integer.toString(appVersionCode);
	}

}
