/*
 * Checked exception that carries a numeric error code, a base message looked up from
 * ErrorMessages, and optional detail text that is shown only on request.
 */
package com.wellato.logger.error;

public class KonyException extends Exception {

	private int errorCode;
	private String detail;

	public KonyException(int errorCode, String detail) {
		super(ErrorMessages.lookupMessage(errorCode));
		this.errorCode = errorCode;
		this.detail = detail;
	}

	public KonyException(int error, String info, Throwable cause) {
		super(ErrorMessages.lookupMessage(error), cause);
		this.detail = info;
		this.errorCode = error;
	}

	@Override
	public String getMessage() {
		// For example, code 2 yields [Error Code:2][Key Value Type Mismatch].
		return "[Error Code:" + errorCode + "][" + super.getMessage() + "]";
	}
	
	/**
	 * The detail is added as a third bracket only when addDetail is true and detail is non-null;
	 * otherwise the result equals getMessage.
	 */
	public String getDetailedMessage(boolean addDetail){
		if(addDetail && detail!=null)
			return "[Error Code:" + errorCode + "][" + super.getMessage() + "][" + detail + "]";
		else
			return getMessage();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getDetail() {
		return detail;
	}

}
