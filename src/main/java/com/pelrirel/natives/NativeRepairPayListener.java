/*
 * Callback given the good id when a repaired payment finishes.
 */
package com.pelrirel.natives;

public interface NativeRepairPayListener {

	void onRepairPayFinish(String goodId);
}
