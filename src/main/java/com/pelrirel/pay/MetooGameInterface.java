/*
 * Sends game-save reads, game-save writes, gift-code checks and pay-open queries as POST requests
 * on HttpThread, and returns each reply string to the caller's NativeUrlListener. Every public
 * method stores its callback in the shared static gameDataLListener and starts a thread. Each
 * thread's result goes to a handler built by answerTo, which sets the field to that callback again
 * just before the reply is handled. httpHandler passes a non-blank successful body through or
 * substitutes a fixed status object, and giftHttpHandler does the same with its own fallback. Both
 * handlers act only on message code 0.
 */
package com.pelrirel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.pelrirel.log.LogUtils;
import com.pelrirel.natives.NativeUrlListener;
import com.pelrirel.utils.HttpThread;
import com.pelrirel.utils.NameValueUtils;
import com.pelrirel.utils.Statistics;
import com.pelrirel.utils.SystemUtils;
import com.pelrirel.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 游戏接口类
 * 
 */
public class MetooGameInterface {
	/**
	 * Each endpoint belongs to one operation: getSaveData, saveGameData, checkGiftCode and
	 * GetOpenFrameChance each post to one of these four.
	 */
	private static String GET_DATA_URL = "http://www.gameserver.example:7079/GetYszjGameData.ashx";
	private static String SAVE_DATA_URL = "http://www.gameserver.example:7079/SaveYszjGameData.ashx";
	private static String GIFT_CODE_URL = "http://www.gameserver.example:8090/cdkey/checkCdkey";
	private static String GET_PAY_OPEN_URL = "http://www.gameserver.example:7079/GetPayOpenData.ashx";
	// 全局变量，游戏保存读取接口回调函数
	private static NativeUrlListener gameDataLListener;

	/**
	 * Turns an HttpThread result into one JSON string for the current listener; getSaveData,
	 * saveGameData and GetOpenFrameChance use it.
	 */
	private static Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HttpThread.HttpResult httpResult = (HttpThread.HttpResult) msg.obj;
				LogUtils.e("handleMessage httpResult:" + httpResult);
				// Only status 0 with a body that is not blank after trimming counts as success, so
				// a null, empty or whitespace-only body takes the fallback even when status is 0.
				if (httpResult.status == 0 && httpResult.resp != null
						&& httpResult.resp.trim().length() != 0) {
				
					gameDataLListener.onUrlFinish(httpResult.resp);
				} else {
					//保存和读取接口，如果网络访问错误，直接给相关数据，因为没有主要的码字段，所以码字段默认给0
					JSONObject resjson = new JSONObject();
					try {
						resjson.put("status", "0");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.e("handleMessage resjson:" + resjson.toString());
					
					// Both branches call the listener exactly once, so on a failure it still gets
					// a parseable reply, the object {"status":"0"}.
					gameDataLListener.onUrlFinish(resjson.toString());
				}
				break;
			}
		}
	};
	
	/**
	 * Applies the same success test as httpHandler but is used only by checkGiftCode; its fallback
	 * is the literal {"status":"9"} rather than a built JSONObject.
	 */
	private static Handler giftHttpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				HttpThread.HttpResult httpResult = (HttpThread.HttpResult) msg.obj;
				LogUtils.e("handleMessage httpResult:" + httpResult);
				if (httpResult.status == 0 && httpResult.resp != null
						&& httpResult.resp.trim().length() != 0) {
					gameDataLListener.onUrlFinish(httpResult.resp);
					LogUtils.e("gameDataLListener data"+httpResult.resp);
				} else {
					LogUtils.e("gameDataLListener result= \"status\":\"9\"");
					gameDataLListener
							.onUrlFinish("{\"status\":\"9\"}");
				}
				break;

			}

		}
	};

	/** Hands the answer to the callback of its own request, so overlapping requests keep theirs. */
	private static Handler answerTo(final Handler handler, final NativeUrlListener callback) {
		// Each request gets its own wrapper holding its callback. Writing that callback back into
		// gameDataLListener right before delegating makes the shared handler read this request's
		// listener, not whichever caller set the field last. The inner handleMessage runs
		// synchronously inside the wrapper's handleMessage.
		return new Handler() {
			public void handleMessage(Message msg) {
				gameDataLListener = callback;
				handler.handleMessage(msg);
			}
		};
	}

	/**
	 * 用于读取游戏进度
	 * @param data
	 *            发送给服务器的信息
	 * @param callback
	 *            游戏注册的回调函数
	 */
	public static void getSaveData(String data, NativeUrlListener callback) {
		// The answerTo wrapper sets this field again when the reply arrives. The data string is
		// posted unchanged as the request body.
		gameDataLListener = callback;
		HttpThread httpThread = new HttpThread(GET_DATA_URL, data,
				HttpThread.TYPE_POST, answerTo(httpHandler, callback));
		httpThread.startThread();
	}

	/**
	 * 用于保存游戏进度
	 * @param data
	 *            发送给服务器的信息
	 * @param callback
	 *            游戏注册的回调函数
	 */
	public static void saveGameData(String data, NativeUrlListener callback) {
		gameDataLListener = callback;
		HttpThread httpThread = new HttpThread(SAVE_DATA_URL, data,
				HttpThread.TYPE_POST, answerTo(httpHandler, callback));
		httpThread.startThread();
	}
	
	public static void GetOpenFrameChance(Activity activity, String data, NativeUrlListener callback){
		gameDataLListener = callback;
		NameValueUtils params = new NameValueUtils();
		// If reading any value throws, the exception is only printed, and the request still goes
		// out with the entries put before the failure.
		try {
			params.put("appid",Utility.getdataAppId(activity));// 商用应用id
			params.put("os", "android");// android操作系统
			params.put("gameVersion", SystemUtils.getPFVersionCode(activity));// 游戏版本号

		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.e("GetOpenFrameChance params=" + params);
		HttpThread httpThread = new HttpThread(GET_PAY_OPEN_URL,
				params.toString(), HttpThread.TYPE_POST, answerTo(httpHandler, callback));
		httpThread.startThread();
		
	}

	/**
	 *检测礼品卡是否有效
	 * 
	 * @param activity
	 * @param data
	 *            发送给服务器的礼品卡id
	 * @param callback
	 *            游戏注册的回调函数
	 */
	public static void checkGiftCode(Activity activity, String data,
			NativeUrlListener callback) {
		gameDataLListener = callback;
		NameValueUtils params = new NameValueUtils();
		// The gift code goes out as cdkey together with device and SIM identifiers. Here appid
		// carries getdataPid and chanMerchant carries getdataAppId, whereas GetOpenFrameChance
		// sends getdataAppId as appid. A failure while collecting the values still sends the
		// partial set.
		try {
			params.put("cdkey", data);
			params.put("appid", Utility.getdataPid(activity));// 商用包id
			params.put("chanMerchant", Utility.getdataAppId(activity));// 商用应用id
			params.put("os", "android");// android操作系统
			params.put("gameVersion", SystemUtils.getPFVersionCode(activity));// 游戏版本号
			params.put("uid", Statistics.getTDDeviceId(activity));// 谈点设备id
			params.put("imsi", SystemUtils.getImsi(activity));
			params.put("iccid", SystemUtils.getIccid(activity));// SIM卡ICCID
			LogUtils.e("checkGiftCode params=" + params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpThread httpThread = new HttpThread(GIFT_CODE_URL,
				params.toString(), HttpThread.TYPE_POST, answerTo(giftHttpHandler, callback));
		httpThread.startThread();
	}
}
