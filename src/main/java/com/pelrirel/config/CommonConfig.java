/*
 * Static helpers shared by the pay code: JSON field readers that return a default value instead of
 * throwing, a JSONArray copy that skips one index, a Wi-Fi MAC lookup and a process-wide Context
 * slot. AgentDuomi.getInstance stores its Activity here on first creation, posts to getSdkTypeUrl,
 * and reads the server reply with isNullOrGetInteger and isNullOrGetStr.
 */
package com.pelrirel.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.pelrirel.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig {

	/**
	 * Null until setContext runs; getContext returns whatever was stored last.
	 */
	private static Context context = null;
	
	/**
	 * Public and not final, so other code can reassign it before AgentDuomi.initSdkType posts to
	 * it.
	 */
	public static String getSdkTypeUrl = "http://fee.paygate.example:10026/getsdktype";
	
	
	public static String getLocalMacAddress(Context mContext) {  
	    WifiManager wifi = (WifiManager) mContext  
	            .getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info    = wifi.getConnectionInfo();  
	    return info.getMacAddress();  
	}
	
	
	  /**
	   * Returns "" when the key is absent or JSON null. A non-String value makes the cast throw
	   * ClassCastException, which the outer catch absorbs, so that case also gives "".
	   */
	  public static String isNullOrGetStr(JSONObject result,String name){
	    	String resultStr = "";
	    	try {
				if (!result.isNull(name)) {
					try {
						resultStr = (String) result.get(name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return resultStr;
	    }
	  
	  
	  /**
	   * Unlike the other readers, the fallback here is null, so callers must check for null.
	   */
	  public static JSONArray isNullOrGetArray(JSONObject result,String name){
		  JSONArray array=null;
	    	if (!result.isNull(name)) {
	    		try {
					array = result.getJSONArray(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} 
	    	return array;	    	
	    }
	    
	    /**
	     * A missing or null key gives 0. Only JSONException is caught, so a value that is not an
	     * Integer (for example the string "3") throws ClassCastException to the caller.
	     */
	    public static int isNullOrGetInteger(JSONObject result,String name){
	    	int resultInt = 0;
	    	if (!result.isNull(name)) {
	    		try {
					resultInt = (Integer) result.get(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
	    	return resultInt;
	    }
	    
	    public static boolean isNullOrGetBool(JSONObject result,String name){
	    	boolean resultBool = false;
	    	if (!result.isNull(name)) {
	    		try {
					resultBool = (Boolean) result.get(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
	    	return resultBool;
	    }
	    
	    /**
	     * Builds a new array holding every element except index r: for [a,b,c] and r=1 it returns
	     * [a,c]. If r is outside 0..length-1, every element is copied. The input array is not
	     * changed.
	     */
	    public static JSONArray JSONRemove(JSONArray s,int r){
	    	JSONArray tmp = new JSONArray();
			try {
				for(int i =0;i<s.length();i++){
					if (i!=r) {
						tmp.put(s.get(i));
					}
				} 
			} catch (Exception e) {
				LogUtils.e("e:"+e.toString());
			}
			return tmp;
		}

	public static void setContext(Context mContext){
		context = mContext;
	}
	public static Context getContext(){
		return context;
	}
}
