/*
 * Reports a payment's result with its code, and the player's exit choice.
 */
package com.pelrirel.natives;

public interface NativeCbListener {

	void onPayFinish(boolean status, String code);

	void onQuitCallBack(boolean quit);
}
