/*
 * Checked exception for data handler failures. Two extra constructors build a multi-line message
 * naming the method and class, with an SQL message placed first when given.
 */
package com.telnorio.t3series.data;

public class DataHandlerException extends Exception {
	
    private static final long serialVersionUID = -6747893153952346913L;

	public DataHandlerException(String message) {
		super(message);
	}

	public DataHandlerException(Throwable cause) {
		super(cause);
	}

	public DataHandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * For example, ("fail", "open", "X") yields "fail", then "method : open", then "class : X" on
	 * three lines.
	 */
	public DataHandlerException(String message, String method, String className) {
		super(message+"\nmethod : "+method+"\nclass : "+className);
	}	
	
	public DataHandlerException(String message, String sqlMessage, String method, String className) {
		super(sqlMessage+"\n"+message+"\nmethod : "+method+"\nclass : "+className);
	}
}
