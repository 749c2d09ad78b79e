/*
 * Registers the device with a server until a reply marks it registered. register posts device and
 * app identifiers unless the isRegister value in the user_register_info preferences is already 1.
 * The reply arrives in httpHandler, which sets that value only for the bodies 200 and 201. Any
 * other reply, or a network failure, leaves the next register call to send again.
 */
package com.pelrirel.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.pelrirel.log.LogUtils;
import com.pelrirel.utils.HttpThread;
import com.pelrirel.utils.NameValueUtils;

/**
 * 
 * 用户信息注册
 * 
 */
public class UserInfoRegister {
	
	private static String URL = "http://www.gameserver.example:7079/mtappreg.ashx";

	private Context context;

	private TelephonyManager tm;

	PackageManager pm;

	/**
	 * tm and pm are fetched once here; getIMEI and register use them.
	 */
	public UserInfoRegister(Context context) {
		this.context = context;
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		pm = context.getPackageManager();
	}

	/**
	 * 注册用户信息
	 * */
	public void register() {
		if (!check()) {
			ApplicationInfo appInfo;
			try {
				appInfo = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Without the application info there is nothing to send, so the method returns
				// without a request.
				return;
			}

			// PD_ID and CS_ID come from the manifest meta-data and are sent as pdid and csid.
			String pdid = appInfo.metaData.getString("PD_ID");
			String csid = appInfo.metaData.getString("CS_ID");

			NameValueUtils params = new NameValueUtils();

			params.put("mei", getIMEI());
			params.put("mac", getMAC());
			// Spaces are removed from the model name, so a model such as "A B" is sent as "AB".
			params.put("ptid", Build.MODEL.replace(" ", ""));
			params.put("pdid", pdid);
			params.put("csid", csid);
			params.put("vcd", getPFVersionCode());

			LogUtils.e(params.toString());

			HttpThread httpThread = new HttpThread(URL, params.toString(),
					HttpThread.TYPE_POST, httpHandler);
			httpThread.startThread();
		}
	}

	Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HttpThread.HttpResult httpResult = (HttpThread.HttpResult) msg.obj;
				LogUtils.e("handleMessage httpResult:" + httpResult);
				// httpResult.status is not checked here; only a body that is non-blank after
				// trimming is read.
				if (httpResult.resp != null
						&& httpResult.resp.trim().length() != 0) {

					try {
						String result = httpResult.resp.trim();

						// Bodies 200 and 201 both mark the device registered. 202 and 204 do
						// nothing, and other bodies are only logged at debug level.
						if (result.equals("200")) {
							setRegister();

						} else if (result.equals("201")) {
							setRegister();

						} else if (result.equals("202")
								|| result.equals("204")) {

						} else {
							LogUtils.d("未定义异常--------------->" + result);
						}

					} catch (Exception e) {
						LogUtils.v("handleMessage e:" + e.toString());
					}
				}
				break;
			}
		}
	};

	private void setRegister() {
		SharedPreferences userInfo = context.getSharedPreferences(
				"user_register_info", Context.MODE_PRIVATE);
		// commit writes synchronously; check treats the default -1, or any value but 1, as not
		// registered.
		userInfo.edit().putInt("isRegister", 1).commit();
	}

	private boolean check() {
		SharedPreferences userInfo = context.getSharedPreferences(
				"user_register_info", Context.MODE_PRIVATE);
		int value = userInfo.getInt("isRegister", -1);

		return value == 1;
	}

	private String getIMEI() {
		return tm.getDeviceId();
	}

	private String getMAC() {
		String macAdress = "";

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAdress = info.getMacAddress();

		// Colons are stripped only when the address is not null, so a null address is returned as
		// null.
		if (macAdress != null) {
			macAdress = macAdress.replace(":", "");
		}

		return macAdress;
	}

	private String getPFVersionCode() {
		int appVersionCode = 0;

		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			appVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup fails, the version is sent as "0".
		return Integer.toString(appVersionCode);
	}
}
