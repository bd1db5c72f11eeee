/*
 * Checked exception raised when a processor type cannot be resolved or instantiated.
 */
package com.telnorio.t3series.fp.processor;

public class ProcessorNotFoundException extends Exception {

	private static final long serialVersionUID = -6991460718518180535L;

	public ProcessorNotFoundException(String message) {
		super(message);
	}

}
