/*
 * Holder of a trace together with the quantity carried along it.
 */
package com.telnorio.t3series.fp.model;

public interface ItemUsingTraceHost {
	public ItemUsingTrace getItemUsingTrace();	
	public double getQty();
}
