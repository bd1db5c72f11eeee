/*
 * Maps a divider method to a new divider object on each call, so every caller gets its own
 * scheduling state; a null or unknown method throws Exception.
 */
package com.telnorio.t3series.fp.model.buffertime;

public class BufferTimeDividerFactory {
	public enum BufferTimeDividerMethod {
		MEAN_VALUE
	}
	
	public static BufferTimeDivider getBufferTimeDivider(BufferTimeDividerMethod method) throws Exception {
		if(method == null) {
			throw new Exception("The method was not defined.");
		}
		
		if(method == BufferTimeDividerMethod.MEAN_VALUE) {
			return new BufferTimeMeanValueDivider();
		} else {
			throw new Exception("No such buffer time divider.");
		}
	}
}
