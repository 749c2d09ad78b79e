/*
 * Checks app-level jobs through the stub SDKs' log lines: the manifest's application starting
 * analytics, javaInit setting up both billing SDKs and an anonymous analytics account, and
 * Statistics calls reaching the analytics with their arguments.
 */
package com.pelrirel.pay;

import static org.junit.Assert.assertTrue;

import com.pelrirel.natives.Pay;
import com.pelrirel.utils.Statistics;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest extends GameHost {

	@Test
	public void appStartInitialisesAnalyticsFromTheManifestAndLoadsMegjb() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertTrue(logs("TalkingData").contains("init appId=TD0A1B2C3D channel=td_pelrirel"));
		// MyApplication catches no UnsatisfiedLinkError: had megjb not loaded, no test would start
	}

	@Test
	public void javaInitInitialisesBothBillingSdksAndTheAnalyticsAccount() {
		Pay.javaInit(activity);

		// logged matches a substring and the text stops after orientation=6, so debug and
		// supportExcess may take any value.
		assertTrue(logged("M4399Stub", "init OperateCenterConfig[gameKey=YOUR_4399_GAME_KEY, gameName=元素战纪, orientation=6"));
		assertTrue(logs("MiguStub").contains("initializeApp com.pelrirel.game"));
		// The stub's getDeviceId keeps one id per install in preferences, so this reads the id the
		// account lines must carry.
		String deviceId = TalkingDataGA.getDeviceId(activity);
		assertTrue(logs("TalkingData").contains("setAccount " + deviceId));
		assertTrue(logs("TalkingData").contains("setAccountType " + deviceId + " ANONYMOUS"));
	}

	@Test
	public void statisticsCallsReachTheAnalyticsWithTheirArguments() {
		Statistics.onResume(activity);
		Statistics.onReward(50, "daily");
		Statistics.onPurchase("sword", 2, 30);
		Statistics.onUse("potion", 1);
		Statistics.onBegin("level1");
		Statistics.onCompleted("level1");
		Statistics.onFailed("level2", "boss");
		Statistics.onEvent("share", Collections.<String, Object>singletonMap("to", "friend"));
		Statistics.onPause(activity);

		// containsAll ignores order; amounts print as doubles, 50 giving 50.0, because the
		// analytics methods take double.
		assertTrue(logs("TalkingData").containsAll(Arrays.asList("onReward amount=50.0 reason=daily",
				"onPurchase item=sword number=2 price=30.0", "onUse item=potion number=1", "onBegin mission=level1",
				"onCompleted mission=level1", "onFailed mission=level2 cause=boss", "onEvent id=share data={to=friend}")));
		assertTrue(logged("TalkingData", "onResume") && logged("TalkingData", "onPause"));
	}
}
