/*
 * Stand-in for the TalkingData game analytics SDK (its service can't be had here): each call
 * is recorded in the log under the tag "TalkingData"; nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

	static final String TAG = "TalkingData";

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init appId=" + appId + " channel=" + channelId);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	/** A random id made once and kept for the install. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("tdga_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Log.i(TAG, "onEvent id=" + eventId + " data=" + eventData);
	}
}
