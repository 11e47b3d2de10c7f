package com.wellato.logger.error;

/**
 * A failure to hand a statement to its medium; retryable ones are thrown on, the rest logged.
 */
public class DeliveryException extends KonyException {

	private boolean retryable;

	public DeliveryException(int errorCode, String detail, Throwable cause, boolean retryable) {
		super(errorCode, detail, cause);
		this.retryable = retryable;
	}

	public DeliveryException(KonyException kex, boolean retryable) {
		super(kex.getErrorCode(), kex.getDetail(), kex.getCause());
		this.retryable = retryable;
	}

	public boolean isRetryable() {
		return retryable;
	}

}
