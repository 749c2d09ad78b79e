/*
 * Constants for the pay layer: carrier codes 1 to 4, channel tags, string keys, a data file name,
 * and the game key and name that M4399Api.init passes to the 4399 operate-center config.
 */
package com.pelrirel.config;

public class PayConfig {

	public static final int CMCC = 1;//移动
	
	public static final int CUCC = 2;//联通
	
	public static final int CTCC = 3;//电信
	
	public static final int UNKNOWN = 4;//未知
	
	public static final String PAYMENT_QUDAO = "4399";
	
	public static final String PAYMENT_MIGU = "migu";

	public static final String PAY_DATA_KEY = "paydata";
	
	public static final String PAY_METHOD= "paymethod";
	
	public static final String PAY_POSITION= "payposition";
	
	public static final String fileName = "metoodata.dat";
	
	public static final int payType = 200;
	

	public static final String APP_NAME= "元素战纪";
	
	public static final String COMPANY_NAME = "咪咕互动娱乐有限公司";
	

	public static final String GAME_KEY = "YOUR_4399_GAME_KEY";
	
	public static final int PAY_REQUEST_CODE = 8888;

}
