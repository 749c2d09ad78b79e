/*
 * Base for the pay tests: before each test it starts StubServer, resets static singletons and
 * builds a started Activity. Callbacks append readable lines to one list, idleUntil pumps the main
 * looper until a condition holds, and logs and logged read what Robolectric captured under a tag.
 */
package com.pelrirel.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrirel.natives.NativeCbListener;
import com.pelrirel.natives.NativeUrlListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the game does around the tests: a started Activity, the stand-in servers, callbacks that keep what they get. */
public abstract class GameHost {

	protected Activity activity;
	/**
	 * Both callbacks append here in arrival order, e.g. "pay false 4399_error", so tests compare
	 * it with one expected list.
	 */
	protected final List<String> answers = new ArrayList<String>();

	protected final NativeCbListener payCallback = new NativeCbListener() {
		public void onPayFinish(boolean status, String code) {
			answers.add("pay " + status + " " + code);
		}

		public void onQuitCallBack(boolean quit) {
			answers.add("quit " + quit);
		}
	};

	protected final NativeUrlListener urlCallback = new NativeUrlListener() {
		public void onUrlFinish(String result) {
			answers.add(result.trim());
		}
	};

	@Before
	public void startGame() throws Exception {
		// Reset here because the field is static and outlives a test that sets its own answer.
		StubServer.sdkTypeAnswer = "{\"sdkType\":1,\"sdkList\":\"1+0\"}";
		StubServer.start();
		// the singletons of an earlier test's game
		clear(MetooPayApi.class, "mInstance");
		clear(AgentDuomi.class, "instance");
		clear(M4399Api.class, "mPayData");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null target writes the static field, so name must be static; getDeclaredField throws
		// when the class lacks it.
		field.set(null, null);
	}

	/** Runs the main looper until done holds (an HTTP answer arrives), for 20 s at most. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Runs at least once; after 20 s it returns without failing, leaving the assertions to
		// fail.
		do {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	protected void idleUntilAnswers(int count) throws InterruptedException {
		idleUntil(() -> answers.size() >= count);
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static boolean logged(String tag, String text) {
		for (String message : logs(tag)) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
