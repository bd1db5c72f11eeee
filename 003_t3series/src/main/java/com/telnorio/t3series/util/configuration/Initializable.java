package com.telnorio.t3series.util.configuration;

/**
 * This interface describes a technique by which the Component can be initialized.
 * <p>
 * The initialize method is called after configure is called.
 * </p>
 */
public interface Initializable {
	/**
	 * Start the Class Initializable.
	 * The Component should be ready to respond to invocations after this method
	 * is called.
	 * A Component will not be started if it has not been configured.
	 */
	void initialize() throws InitializationException;
}
