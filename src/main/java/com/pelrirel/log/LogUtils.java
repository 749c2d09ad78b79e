/*
 * Sends error, debug and verbose messages to Android's Log, all under the single tag "pelrirel".
 */
package com.pelrirel.log;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "pelrirel";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}
}
