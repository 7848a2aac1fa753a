/*
 * Stand-in for the app-store billing library (com.tellerex.billing): told when consuming a
 * purchase has finished.
 */
package com.tellerex.billing;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
