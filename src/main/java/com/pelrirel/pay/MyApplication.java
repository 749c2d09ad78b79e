/*
 * Initializes TalkingDataGA with the TD_APPID and TD_CHANNEL meta-data values, then loads the
 * native library megjb when the application starts.
 */
package com.pelrirel.pay;

import android.app.Application;

import com.pelrirel.utils.Utility;
import com.tendcloud.tenddata.TalkingDataGA;

public class MyApplication extends Application {

	public void onCreate() {
		super.onCreate();

		// 初始化谈点sdk,此属性同时在manifest中配置
		TalkingDataGA.init(this, Utility.getMetaData(this, "TD_APPID"), Utility.getMetaData(this, "TD_CHANNEL"));

		//虚拟机加载安全验证so库
		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {
		}
		
	}
}
