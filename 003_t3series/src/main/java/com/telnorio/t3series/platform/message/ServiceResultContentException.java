/*
 * Checked exception thrown when result contents lack an expected entry or shape.
 */
package com.telnorio.t3series.platform.message;

public class ServiceResultContentException extends Exception {


	private static final long serialVersionUID = 4345522600780036127L;

	public ServiceResultContentException(String message) {
		super(message);
	}
}
