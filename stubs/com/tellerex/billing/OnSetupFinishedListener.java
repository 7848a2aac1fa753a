/*
 * Stand-in for the app-store billing library (com.tellerex.billing): told when the billing
 * helper's setup has finished.
 */
package com.tellerex.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
