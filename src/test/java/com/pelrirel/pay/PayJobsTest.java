/*
 * Checks how Pay routes payments and exit requests through the stub 4399 and Migu SDKs. Those
 * stubs answer every bill unpaid, so paid outcomes come from calling the registered listeners
 * directly: deliver4399 reads M4399Api's static listener by reflection, and
 * MiguApi.billingCallback is called as is. Order ids come from the analytics' charge request log.
 */
package com.pelrirel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.recharge.RechargeOrder;

import com.pelrirel.listener.IExitListener;
import com.pelrirel.natives.Pay;
import com.pelrirel.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends GameHost {

	private void simOperator(String mccMnc) {
		// Sets the MCC+MNC that the Migu stub's CheckOperator reads, e.g. 46007 China Mobile,
		// 46001 China Unicom.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(mccMnc);
	}

	/** The order id that the analytics' charge request got. */
	private static String requestedOrderId() {
		// Takes the first token after order= in all TalkingData messages; assertTrue fails the
		// test when no charge request was logged.
		Matcher m = Pattern.compile("onChargeRequest order=(\\S+)").matcher(String.join("\n", logs("TalkingData")));
		assertTrue(m.find());
		return m.group(1);
	}

	/** What the 4399 SDK would do for a paid order: the test alone brings it about. */
	private static boolean deliver4399(String orderId) throws Exception {
		Field listener = M4399Api.class.getDeclaredField("singleRechargeListener");
		listener.setAccessible(true);
		// Returns the listener's own answer; the order id travels as the RechargeOrder's mark.
		return ((SingleOperateCenter.SingleRechargeListener) listener.get(null)).notifyDeliverGoods(true, new RechargeOrder(orderId));
	}

	@Test
	public void payIsAnsweredUnpaidBy4399() throws Exception {
		Pay.javaInit(activity);
		Pay.doPay(1, payCallback);
		idleUntilAnswers(1);

		assertEquals(Collections.singletonList("pay false 4399_error"), answers);
		assertTrue(logged("M4399Stub", "recharge amount=1 product=10钻石 mark=" + requestedOrderId()));
		assertTrue(logged("TalkingData", "iap=10钻石-001 amount=1.0 CNY virtual=10.0 payment=4399"));
	}

	@Test
	public void goodThirteenAndChinaMobileWithSdkTypeOneGoToMigu() throws Exception {
		Pay.javaInit(activity);
		Pay.doPay(13, payCallback);
		idleUntilAnswers(1);
		// Good 13 goes to Migu with no SIM set; good 2 on China Mobile goes there too, and good 3
		// on Unicom goes to 4399.
		simOperator("46007");
		Pay.doPay(2, payCallback);
		idleUntilAnswers(2);
		simOperator("46001");
		Pay.doPay(3, payCallback);
		idleUntilAnswers(3);

		assertEquals(Arrays.asList("pay false migu_error:unpaid: no payment service in this stand-in",
				"pay false migu_error:unpaid: no payment service in this stand-in", "pay false 4399_error"), answers);
		assertTrue(logged("MiguStub", "doBilling index=013") && logged("MiguStub", "doBilling index=002"));
	}

	@Test
	public void paidAnswersReachTheGameAndTheAnalytics() throws Exception {
		Pay.javaInit(activity);
		Pay.doPay(4, payCallback);
		// No looper idle follows in this test, so the charge request must be logged within doPay,
		// and the unpaid answers the stubs post never run.
		String orderId = requestedOrderId();
		assertTrue(deliver4399(orderId));
		Pay.doPay(13, payCallback);
		// Calls Migu's callback as a paid bill would; code 1 counts as success and "ok" is
		// appended to the answer.
		MiguApi.billingCallback.onResult(1, "013", "ok");

		assertEquals(Arrays.asList("pay true 4399_success", "pay true migu_successok"), answers);
		assertTrue(logs("TalkingData").contains("onChargeSuccess order=" + orderId));
	}

	@Test
	public void exitConfirmQuitsAndCancelStays() throws Exception {
		Pay.javaInit(activity);
		Pay.onBackPressed(payCallback);
		// Cancel first, then confirm: cancel must answer quit false, while confirm answers quit
		// true and destroys the 4399 center.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Pay.onBackPressed(payCallback);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("quit false", "quit true"), answers);
		assertTrue(logs("M4399Stub").contains("destroy"));
	}

	@Test
	public void miguExitConfirmAndCancel() {
		// Positive first, then negative, each on the newly shown dialog, so answers must read
		// confirm, cancel.
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			MiguApi.exitApp(activity, new IExitListener() {
				public void onConfirmExit() {
					answers.add("confirm");
				}

				public void onCancelExit() {
					answers.add("cancel");
				}
			});
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("confirm", "cancel"), answers);
	}

	@Test
	public void undeliveredOrderWithNoPayInProgressIsRepaired() throws Exception {
		Pay.javaInit(activity);
		Pay.repairPay(goodId -> answers.add("repair " + goodId));

		// An order id built for good 005 is delivered with no pay started; the repair callback
		// must get 005.
		assertTrue(deliver4399(Utility.createMgParam(activity, "005")));
		assertEquals(Collections.singletonList("repair 005"), answers);
	}

	@Test
	public void onlyAnotherOrderThanThePayInProgressIsRepaired() throws Exception {
		Pay.javaInit(activity);
		Pay.repairPay(goodId -> answers.add("repair " + goodId));
		Pay.doPay(6, payCallback);

		// With good 6 in progress, another order's delivery goes to repair and the requested
		// order's delivery answers the pay.
		deliver4399(Utility.createMgParam(activity, "012"));
		deliver4399(requestedOrderId());
		assertEquals(Arrays.asList("repair 012", "pay true 4399_success"), answers);
	}
}
