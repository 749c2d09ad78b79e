/*
 * Chooses a payment SDK type for each pay point and rotates through a server-supplied list, with
 * one override per point per day. getInstance keeps one instance, but every call reruns
 * initSdkType. That method wipes this activity's preferences, resets sdkList to "1+0" and posts
 * the device IMEI and IMSI to CommonConfig.getSdkTypeUrl. httpHandler then stores the returned
 * sdkType and sdkList. getSdkType reads the per-point daily override and falls back to the stored
 * sdkType. updateSdkType rotates from the sdkType field, whichever of getSdkType or the server
 * reply set it last.
 */
package com.pelrirel.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.pelrirel.config.CommonConfig;
import com.pelrirel.log.LogUtils;
import com.pelrirel.utils.HttpThread;
import com.pelrirel.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentDuomi {

	public static final int FAIL_CODE = 600;
	public static final int TYPE_QUDAO = 0;
	public static final int TYPE_MIGU = 1;
	/**
	 * Fallback rotation list; entries are split on '+', so this means type 1 and then type 0.
	 */
	public static final String SDK_DEFAULT_LIST = "1+0";

	private String TAG = "AgentDuomi";
	private int sdkType;
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	
	private String pid;// 商品id
	private int price;// 商品价格，以分为单位
	private String appid;// 程序id
	private String cid;// 渠道总id
	
	private String sdkList; // sdk 类型列表
	private String imsi = "";
	private String imei = "";

	public static int callback;
	public static DuomiPayListenner listenner;

	private Activity sourceActivity;
	private static AgentDuomi instance;

	private AgentDuomi(Activity ctx) {
		sourceActivity = ctx;
	}
	
	public static AgentDuomi getInstance(Activity ctx) {
		if (instance == null) {
			CommonConfig.setContext(ctx);
			instance = new AgentDuomi(ctx);
		}
		// Runs on every call, not only the first, so each getInstance repeats the wipe and the
		// network request. After the first call the ctx argument is not stored; sourceActivity
		// stays the first Activity.
		instance.initSdkType();
		return instance;
	}

	public String getDateString(){
		// Eight-digit day string, appended to the point name so that overrides stop applying when
		// the day changes.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
	    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间   
		return f.format(curDate);
	}
	public int getSdkType( String point) {
		// The key is the point name followed by the yyyyMMdd digits; -1 means no override has been
		// stored for that key yet.
		int type = sharedPref.getInt(point+getDateString(), -1);
		if (-1 == type) {
			sdkType = sharedPref.getInt("sdkType", 1);
		}
		else{
			sdkType = type;
		}
		return sdkType;
	}
	public void updateSdkType(String point){
		sdkList = sharedPref.getString("sdkList", SDK_DEFAULT_LIST); 
		// '+' is a regex metacharacter, hence the escape.
		String[] sdks = sdkList.split("\\+");
		if (sdks ==null || sdks.length==0 ) {
			return;
		}
		int curSdkIndex = 0;
		// If sdkType is not in the list, curSdkIndex stays 0 and the next type is the one at index
		// 1 (or index 0 for a one-entry list).
		for(int i =0;i<sdks.length;++i){
			if((""+sdkType).equals(sdks[i])){
				curSdkIndex = i;
				break;
			}
		}
		// Wraps around. With "1+0" and sdkType 1, index 0 advances to 1 and type 0 is stored. With
		// sdkType 0, index 1 becomes (1+1)%2 = 0 and type 1 is stored. A non-numeric entry makes
		// parseInt throw NumberFormatException.
		int updateSdkIndex = (curSdkIndex+1)%(sdks.length);
		int updateSdkType = Integer.parseInt(sdks[updateSdkIndex]);
		editor.putInt(point+getDateString(), updateSdkType);
		editor.commit();
	}
	
	public void initSdkType() {
		sharedPref = sourceActivity.getPreferences(Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		// Clears every key, including earlier day overrides and the server's sdkType. Until the
		// reply arrives, getSdkType therefore returns the default 1.
		editor.clear().commit();
		sdkList = SDK_DEFAULT_LIST;
        imsi = SystemUtils.getImsi(sourceActivity);
        imei = SystemUtils.getImei(sourceActivity);
        String smsCenter = "";
        JSONObject jsonObject = new JSONObject();
        try {
        	 jsonObject.put("imei", imei);
        	 jsonObject.put("imsi", imsi);
        	 jsonObject.put("smsCenter", smsCenter);
        } catch (JSONException  e) {
        	LogUtils.e("getSdkType JSONObject exp"+e.toString());
        }
        // The request runs on HttpThread and its reply comes back through httpHandler; sdkType and
        // sdkList do not change until then.
        HttpThread httpThread = new HttpThread(CommonConfig.getSdkTypeUrl, jsonObject.toString(), HttpThread.TYPE_POST, httpHandler);
		httpThread.startThread();
		
	}
	/**
	 * Built with the no-argument Handler constructor while the object is being constructed, so it
	 * uses the Looper of the constructing thread, and the reply is handled on that thread.
	 */
	Handler httpHandler = new Handler() {
		@Override
		public void handleMessage( Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					HttpThread.HttpResult httpResult = (HttpThread.HttpResult) msg.obj;
					LogUtils.e("handleMessage httpResult:" + httpResult);
					if (httpResult.resp != null && httpResult.resp.trim().length()!=0) {
						try {
							JSONObject result = new JSONObject(httpResult.resp);
							// A missing sdkType key yields 0, and that 0 is still stored.
							sdkType = CommonConfig.isNullOrGetInteger(result,"sdkType");
							editor.putInt("sdkType", sdkType);
							String list = CommonConfig.isNullOrGetStr(result,"sdkList");
							// Only a nonblank list replaces the current one; a blank or missing
							// list keeps "1+0".
							if (list !=null&&list.trim().length()!=0) {
								sdkList = list;
								editor.putString("sdkList", sdkList);
							}
							editor.putString("saveDate", getDateString());
							editor.commit();
						} catch (Exception e) {
							// Malformed JSON or a non-Integer sdkType ends up here, and nothing is
							// committed.
							LogUtils.e("handleMessage e:" + e.toString());
						}
					}
					break;

				default:
					break;
			}
		}

	};

	/**
	 * 支付结果的回调函数
	 */
	public interface DuomiPayListenner {
		/**
		 * Listener type held in the static listenner field.
		 */
		void onResult(String pid, int state, String msg, int type);
	}
}
