/*
 * Exit dialog callbacks; M4399Api.exitApp calls one per button press.
 */
package com.pelrirel.listener;

public interface IExitListener {
	
	//用户确定退出游戏
	void onConfirmExit();
	
	//用户取消退出游戏
	void onCancelExit();

}
