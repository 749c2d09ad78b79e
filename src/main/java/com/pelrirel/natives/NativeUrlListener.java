/*
 * Callback given the result text once a request finishes.
 */
package com.pelrirel.natives;

public interface NativeUrlListener {

	void onUrlFinish(String result);
}
