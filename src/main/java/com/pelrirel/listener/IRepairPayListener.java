/*
 * Reports a recovered purchase by goods id, which M4399Api parses from the order mark.
 */
package com.pelrirel.listener;

public interface IRepairPayListener {
	
	public void onRepairSuccess(String goodid);

}
