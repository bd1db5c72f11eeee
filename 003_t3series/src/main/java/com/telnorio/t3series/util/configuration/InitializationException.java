package com.telnorio.t3series.util.configuration;

/**
 * Signals that an error occurred while attempting to initialize a component.
 */
public class InitializationException extends Exception {
	private static final long serialVersionUID = 6928998159674385478L;

	public InitializationException(String message) {
        super(message);
    }

    /**
     * The cause's toString becomes the message.
     */
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
