// Stand-in for the app's in-app billing helper (the Play Billing v3 sample's IabResult): the outcome of a billing operation.
package com.billing.util;

public class BillingResult {

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		// Shows the raw code, where IabResult shows its description.
		this.message = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message;
	}
}
