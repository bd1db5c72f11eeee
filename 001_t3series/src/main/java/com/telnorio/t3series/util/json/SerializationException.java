/*
 * Checked exception carrying the cause of a failed JSON conversion.
 */
package com.telnorio.t3series.util.json;

public class SerializationException extends Exception {
	private static final long serialVersionUID = 2840375431656654636L;
	
	public SerializationException(Throwable e) {
		super(e);
	}
}
