/*
 * Stand-in for the app-store billing library (com.tellerex.billing): the result of a billing
 * operation, a response code (0 is success) and a message.
 */
package com.tellerex.billing;

public class BillingResult {

	public static final int OK = 0;
	/** The purchase was not paid (the stand-in's answer until a test makes it paid). */
	public static final int NOT_PAID = 6;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
