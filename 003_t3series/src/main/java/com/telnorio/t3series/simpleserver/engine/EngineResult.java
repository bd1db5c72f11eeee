/*
 * Outcome of one engine request: a success flag, a message, a code, an optional result object and
 * an optional throwable. Setting a non-null throwable forces success to false, so every
 * constructor or factory that attaches an exception produces a failure.
 */
package com.telnorio.t3series.simpleserver.engine;

public class EngineResult {

	private Object result;
	private Throwable throwable;
	private boolean success;
	private String resultMessage;
	private String resultCode;

	public EngineResult() {
	}
	
	public EngineResult(boolean success, String resultMessage, String resultCode) {
		this.setSuccess(success);
		this.setResultCode(resultCode);
		this.setResultMessage(resultMessage);
	}

	/**
	 * Overload resolution uses the argument's compile-time type. An exception passed as a
	 * Throwable picks the next constructor, but one declared as Object lands here as the result,
	 * with success kept as given.
	 */
	public EngineResult(boolean success, String resultMessage, String resultCode, Object result) {
		this(success, resultMessage, resultCode);
		this.result = result;
	}

	public EngineResult(boolean success, String resultMessage, String resultCode, Throwable throwable) {
		this(success, resultMessage, resultCode);
		this.setThrowable(throwable);
	}

	/**
	 * The no-argument constructor leaves success false. The message is also wrapped in a new
	 * RuntimeException and stored as the throwable.
	 */
	public static EngineResult createFailureEngineResult(String message) {
		EngineResult result = new EngineResult();
		result.setThrowable(new RuntimeException(message));
		result.setResultCode("RESULT_CODE_FAIL");
		result.setResultMessage(message);
		return result;
	}

	public boolean hasResult() {
		return this.result != null;
	}

	/**
	 * Passing null clears the throwable but leaves success unchanged.
	 */
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
		if (throwable != null) {
			this.setSuccess(false);
		}
	}

	public boolean hasException() {
		return this.throwable != null;
	}

	public Object getResult() {
		return this.result;
	}

	public Throwable getThrowable() {
		return this.throwable;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public String getResultMessage() {
		return this.resultMessage;
	}

	public String getResultCode() {
		return this.resultCode;
	}

	public void setResult(final Object result) {
		this.result = result;
	}

	/**
	 * Calling this with true after a throwable is set makes isSuccess and hasException both true.
	 */
	public void setSuccess(final boolean success) {
		this.success = success;
	}

	public void setResultMessage(final String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public void setResultCode(final String resultCode) {
		this.resultCode = resultCode;
	}
}
