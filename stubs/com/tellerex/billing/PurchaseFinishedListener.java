/*
 * Stand-in for the app-store billing library (com.tellerex.billing): told when a purchase flow
 * has finished (purchase is null when it failed).
 */
package com.tellerex.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
