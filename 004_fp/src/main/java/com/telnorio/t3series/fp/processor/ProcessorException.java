/*
 * Checked exception raised by processors; the message form appends a new line naming the origin as
 * className#functionName.
 */
package com.telnorio.t3series.fp.processor;

public class ProcessorException extends Exception {
    
	private static final long serialVersionUID = 7955925601211191415L;

	public ProcessorException(String message, String functionName, String className) {
        super(message + "\n from " + className + "#" + functionName);
    }
	
	public ProcessorException(Throwable cause) {
        super(cause);
    }
}
