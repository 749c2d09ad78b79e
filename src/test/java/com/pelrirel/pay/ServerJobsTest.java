/*
 * Checks the HTTP jobs of javaInit and of Pay's save, load, popup and gift code calls against the
 * local StubServer, and HttpThread's result for a non-200 reply. Each test waits with idleUntil
 * for a sign of the answer, such as a preference, a log line or a callback count, before
 * asserting.
 */
package com.pelrirel.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.pelrirel.natives.Pay;
import com.pelrirel.utils.HttpThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends GameHost {

	private SharedPreferences registerInfo() {
		return activity.getSharedPreferences("user_register_info", 0);
	}

	private static int registrationsSent() {
		int sent = 0;
		for (String message : logs("pelrirel")) {
			// Each log line under pelrirel starting with mei= is counted as one registration sent.
			sent += message.startsWith("mei=") ? 1 : 0;
		}
		return sent;
	}

	/** javaInit, then the main looper until the pay gate's answer is in the preferences. */
	private void initWithPayGate(String answer) throws InterruptedException {
		StubServer.sdkTypeAnswer = answer;
		Pay.javaInit(activity);
		idleUntil(() -> activity.getPreferences(Context.MODE_PRIVATE).contains("saveDate"));
	}

	@Test
	public void registrationIsSentOncePerInstall() throws Exception {
		Pay.javaInit(activity);
		// Waits for isRegister 1; the second javaInit must then send nothing, so one mei= line is
		// expected.
		idleUntil(() -> registerInfo().getInt("isRegister", -1) == 1);
		Pay.javaInit(activity);

		assertEquals(1, registerInfo().getInt("isRegister", -1));
		assertEquals(1, registrationsSent());
	}

	@Test
	public void registrationAnswered202MarksNothing() throws Exception {
		// PD_ID is removed from the manifest metadata and the server's 202 is awaited; StubServer
		// answers 202 when pdid or csid is empty.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("PD_ID");
		Pay.javaInit(activity);
		idleUntil(() -> logged("pelrirel", "resp=202"));
		Pay.javaInit(activity);

		assertEquals(-1, registerInfo().getInt("isRegister", -1));
		// After 202, isRegister stays unset, -1 being the default, so the second javaInit
		// registers again.
		assertEquals(2, registrationsSent());
	}

	@Test
	public void channelConfigFromThePayGateRotatesThroughSdkList() throws Exception {
		initWithPayGate("{\"sdkType\":1,\"sdkList\":\"1+0+2\"}");
		AgentDuomi agent = AgentDuomi.getInstance(activity);
		idleUntil(() -> activity.getPreferences(Context.MODE_PRIVATE).contains("sdkList"));

		StringBuilder types = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			types.append(agent.getSdkType("001"));
			agent.updateSdkType("001");
		}
		// With sdkList 1+0+2, getSdkType and updateSdkType step through it and wrap: 1, 0, 2, 1;
		// good 002, never updated, still gives 1.
		assertEquals("1021", types.toString());
		assertEquals(1, agent.getSdkType("002"));
	}

	@Test
	public void sdkTypeZeroSendsChinaMobileTo4399() throws Exception {
		// 46000 is China Mobile to the Migu stub; with sdkType 0, the pay of good 1 must end at
		// 4399.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		initWithPayGate("{\"sdkType\":0,\"sdkList\":\"0+1\"}");
		Pay.doPay(1, payCallback);
		idleUntilAnswers(1);

		assertEquals(Collections.singletonList("pay false 4399_error"), answers);
	}

	@Test
	public void savedDataComesBackOnLoad() throws Exception {
		Pay.javaInit(activity);
		Pay.UploadSaveData("{\"level\":9,\"名\":\"勇者\"}", urlCallback);
		idleUntilAnswers(1);
		Pay.DownloadSaveData("", urlCallback);
		idleUntilAnswers(2);

		assertEquals(Arrays.asList("{\"status\":\"1\"}", "{\"level\":9,\"名\":\"勇者\"}"), answers);
	}

	@Test
	public void payPopupChanceAnswersThePostedFields() throws Exception {
		Pay.javaInit(activity);
		Pay.GetOpenFrameChance("", urlCallback);
		idleUntilAnswers(1);

		assertEquals(Collections.singletonList("{\"status\":\"1\",\"appid\":\"app0001\",\"os\":\"android\",\"gameVersion\":\"1\"}"), answers);
	}

	@Test
	public void giftCodeIsAcceptedOnce() throws Exception {
		Pay.javaInit(activity);
		Pay.SubmitGiftCode("VIP666", urlCallback);
		idleUntilAnswers(1);
		Pay.SubmitGiftCode("VIP666", urlCallback);
		idleUntilAnswers(2);

		// StubServer removes a code on first use and its set is static, so each code is accepted
		// once per JVM run, not once per test.
		assertEquals(Arrays.asList("{\"status\":\"1\"}", "{\"status\":\"0\"}"), answers);
	}

	@Test
	public void serverDownGivesTheCodesOwnFallbacks() throws Exception {
		Pay.javaInit(activity);
		// stop clears the server list, so the next test's startGame starts fresh servers.
		StubServer.stop();
		Pay.UploadSaveData("{}", urlCallback);
		idleUntilAnswers(1);
		Pay.SubmitGiftCode("WELCOME888", urlCallback);
		idleUntilAnswers(2);

		assertEquals(Arrays.asList("{\"status\":\"0\"}", "{\"status\":\"9\"}"), answers);
	}

	@Test
	public void nonOkAnswerIsAFailure() throws Exception {
		final HttpThread.HttpResult[] result = new HttpThread.HttpResult[1];
		// The Handler is made on the test thread, Robolectric's main looper, so idleUntil delivers
		// its message.
		new HttpThread("http://www.gameserver.example:7079/missing", "", HttpThread.TYPE_POST, new Handler() {
			public void handleMessage(Message msg) {
				result[0] = (HttpThread.HttpResult) msg.obj;
			}
		}).startThread();
		idleUntil(() -> result[0] != null);

		// /missing has no context on port 7079, so the server answers 404.
		assertEquals(1, result[0].status);
		assertEquals("", result[0].resp);
	}
}
