/*
 * Adds a retryable flag to the code-based logger exception, built either from fresh code, detail
 * and cause values or from those of an existing exception.
 */
package com.wellato.logger.error;

public class FormatException extends KonyException {

	private boolean retryable;

	public FormatException(int errorCode, String detail, Throwable cause, boolean retryable) {
		super(errorCode, detail, cause);
		this.retryable = retryable;
	}

	/**
	 * The superclass constructor rebuilds the message from kex's code through ErrorMessages, so it
	 * does not take kex's message text.
	 */
	public FormatException(KonyException kex, boolean retryable) {
		super(kex.getErrorCode(), kex.getDetail(), kex.getCause());
		this.retryable = retryable;
	}

	public boolean isRetryable() {
		return retryable;
	}

}
