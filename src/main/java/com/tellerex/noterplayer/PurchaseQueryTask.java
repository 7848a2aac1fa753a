/*
 * Runs on the UI thread after billing setup succeeds outside query mode. It shows the wait
 * indicator and starts the in-app purchase flow for the activity's product, passing its listener
 * and token.
 */
package com.tellerex.noterplayer;

final class PurchaseQueryTask implements Runnable {
	
	final BillingSetupListener listener;
	PurchaseQueryTask(BillingSetupListener which) {
		this.listener = which;
	}
	@Override
	public final void run() {
		this.listener.activity.setWaitVisible(true);
		this.listener.activity.billingHelper.launchPurchaseFlow(
				this.listener.activity,
				this.listener.activity.prod,
				"inapp",
				this.listener.activity.purchaseListener, 
				this.listener.activity.token);
	}
}
