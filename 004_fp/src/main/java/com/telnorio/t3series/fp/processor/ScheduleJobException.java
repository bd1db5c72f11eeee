/*
 * Checked exception carrying just a message; it adds no fields or cause.
 */
package com.telnorio.t3series.fp.processor;

public class ScheduleJobException extends Exception {
	private static final long serialVersionUID = -2220092643575848371L;

	public ScheduleJobException(String message) {
		super(message);
	}
}
