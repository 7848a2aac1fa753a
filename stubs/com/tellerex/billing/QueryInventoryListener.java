/*
 * Stand-in for the app-store billing library (com.tellerex.billing): told when an inventory
 * query has finished.
 */
package com.tellerex.billing;

public interface QueryInventoryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
