/*
 * Stand-in for the TalkingData game analytics mission events (see TalkingDataGA): records each
 * call in the log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {

	public static void onBegin(String missionId) {
		Log.i(TalkingDataGA.TAG, "onBegin mission=" + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i(TalkingDataGA.TAG, "onCompleted mission=" + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i(TalkingDataGA.TAG, "onFailed mission=" + missionId + " cause=" + cause);
	}
}
