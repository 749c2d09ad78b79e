/*
 * Builds payment order ids and a compact request parameter, reads manifest meta-data values,
 * left-pads strings and checks whether a SIM card is present. createMgParam combines a base-36
 * timestamp from leftPad with the CS_ID and PD_ID meta-data read by getdataCid and getdataPid. The
 * getdata readers fall back to fixed strings only when the package lookup itself throws.
 */
package com.pelrirel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.pelrirel.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {
	
	private static String TAG = "Utility";
	
	/**
	 * Example: userId 12, goodsId "g1" gives "U12T" plus the 14-character timestamp plus "Gg1";
	 * with hh the hour is on a 12-hour clock, and the activity argument is not used.
	 */
	public static String makePayOrderId(Activity activity, int userId, String goodsId) {
		SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyyMMddhhmmss");     
		
		String   date   =   formatter.format(new   Date());
		String payOrderId = "U"+userId+"T"+date+"G"+goodsId;
		return payOrderId;
	}
	
	public static String getdataCid(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "998";
		}
		
		// This key lookup is outside the try, so a missing key returns null and only a failed
		// getApplicationInfo yields the fallback.
		return applicationInfo.metaData.getString("CS_ID");
	}
	
	public static String getdataChannelId(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "daiji_998";
		}
		String ChannelId = applicationInfo.metaData.getString("CHANNEL_ID");
		LogUtils.e("ChannelId:"+ChannelId);
		return ChannelId;
	}
	
	public static String getdataPid(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "998";
		}
		
		return applicationInfo.metaData.getString("PD_ID");
	}
	
	public static String getdataAppId(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
			return "998";
		}
		
		return applicationInfo.metaData.getString("APP_ID");
	}
	
	/**
	 * Returns "" only when the package is not found; an absent key yields null.
	 */
	public static String getMetaData(Context context, String meta_name) {
		String meta_data = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta_data = appInfo.metaData.getString(meta_name);
          } catch (PackageManager.NameNotFoundException e) {
        	  e.printStackTrace();
          }
		return meta_data;
	}
	
	/**
	 * Prepends pad until the length reaches len, then keeps the rightmost len characters:
	 * ("abc","0",5) gives "00abc", ("123456","0",4) gives "3456", ("7","ab",4) gives "abab7"
	 * trimmed to "bab7". A null str is treated as empty, and pad must be non-empty when str is
	 * shorter than len or the loop never ends.
	 */
	public static String leftPad(String str, String pad, int len) {
		String newStr;
		
		if (str == null) {
			newStr = "";
		} else {
			newStr = str;
		}
		
		while (newStr.length() < len) {
			newStr = pad + newStr;
		}
		
		if (newStr.length() > len) {
			newStr = newStr.substring(newStr.length() - len);
		}
		
		return newStr;
	}
	
	public static String createMgParam(Activity activity, String goodsId) {
		
		
		// Example: 1,700,000,000 seconds is below 36^6 = 2,176,782,336, so its base-36 form has
		// six digits and leftPad adds one leading "0".
		Long time = System.currentTimeMillis() / 1000;
		String date = leftPad(Long.toString(time, 36), "0", 7);
		// The parts are joined with no separator, so the seven-character time prefix is the only
		// fixed-width part.
		return date + getdataCid(activity)+getdataPid(activity)+goodsId;
	}
	
	/**
	 * Returns false only for SIM_STATE_ABSENT and SIM_STATE_UNKNOWN; every other state, including
	 * a locked SIM, counts as present.
	 */
	public static boolean ishasSimCard(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telMgr.getSimState();
        boolean result = true;
        switch (simState) {
        case TelephonyManager.SIM_STATE_ABSENT:
            result = false; 
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
        result = false;
        break;
        }
        String tip = result ? "有SIM卡" : "无SIM卡";
		LogUtils.e(tip);
        return result;
	}
}
