/*
 * Runs the whole game-side flow once against the local StubServer: javaInit, one payment, save,
 * load, pay-popup chance, a gift code twice, then the exit dialog. Each callback prints a [game]
 * line and bumps answers, and awaitAnswer idles the main looper until that count moves, so every
 * call waits for the previous answer. Nothing is asserted.
 */
package com.pelrirel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.pelrirel.natives.NativeCbListener;
import com.pelrirel.natives.NativeUrlListener;
import com.pelrirel.natives.Pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The game's part, and no more: Robolectric hosts the app from the manifest, a plain Activity
 * stands for the game's, and Pay is called as the native code would call it. Settings:
 * -Dposition (pay point, 1), -DsaveText (saved game data), -DgiftCode (PELRIREL2026).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

	private int answers;

	private final NativeCbListener payCallback = new NativeCbListener() {
		public void onPayFinish(boolean status, String code) {
			print("onPayFinish(" + status + ", " + code + ")");
		}

		public void onQuitCallBack(boolean quit) {
			print("onQuitCallBack(" + quit + ")");
		}
	};

	private NativeUrlListener urlCallback(final String call) {
		return new NativeUrlListener() {
			public void onUrlFinish(String result) {
				print(call + " -> onUrlFinish(" + result.trim() + ")");
			}
		};
	}

	private void print(String line) {
		System.out.println("[game] " + line);
		answers++;
	}

	/** Runs the main looper until one more callback has answered, for 20 s at most. */
	private void awaitAnswer() throws InterruptedException {
		int before = answers;
		long end = System.currentTimeMillis() + 20000;
		while (answers == before && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Idling runs what was posted to the main looper, so answers sent through it reach the
			// callbacks; after 20 s the loop ends and the next call proceeds unanswered.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void playTheGame() throws Exception {
		StubServer.start();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
			System.out.println("[game] MyApplication started: analytics " + item.msg);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		Pay.javaInit(activity);
		System.out.println("[game] javaInit done");
		// Half a second and one looper pass for whatever javaInit left running or posted; nothing
		// waits on a result.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		// Integer.getInteger falls back to 1 when the property is unset or not a number.
		int position = Integer.getInteger("position", 1);
		System.out.println("[game] doPay(" + position + ")");
		Pay.doPay(position, payCallback);
		awaitAnswer();

		Pay.UploadSaveData(System.getProperty("saveText", "{\"level\":7,\"gold\":1200}"), urlCallback("UploadSaveData"));
		awaitAnswer();
		Pay.DownloadSaveData("", urlCallback("DownloadSaveData"));
		awaitAnswer();
		Pay.GetOpenFrameChance("", urlCallback("GetOpenFrameChance"));
		awaitAnswer();
		String giftCode = System.getProperty("giftCode", "PELRIREL2026");
		Pay.SubmitGiftCode(giftCode, urlCallback("SubmitGiftCode(" + giftCode + ")"));
		awaitAnswer();
		// The same code again, so the second answer shows how a repeated code is treated.
		Pay.SubmitGiftCode(giftCode, urlCallback("SubmitGiftCode(" + giftCode + ") again"));
		awaitAnswer();

		System.out.println("[game] onBackPressed, confirming the exit dialog");
		Pay.onBackPressed(payCallback);
		// The first idle runs what onBackPressed posted before the latest dialog is fetched; the
		// second runs what the confirm click posts, with no wait for onQuitCallBack.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
