/*
 * Reacts to the end of billing setup. On failure it shows an alert and stops. On success it shows
 * the wait indicator, then either queries inventory (mode "query", in any case) or starts the
 * purchase flow on the UI thread.
 */
package com.tellerex.noterplayer;

import com.tellerex.billing.BillingResult;
import com.tellerex.billing.OnSetupFinishedListener;

final class BillingSetupListener implements OnSetupFinishedListener {
	final InAppActivity activity;
	BillingSetupListener(final InAppActivity activity) {
		this.activity = activity;
	}
	// Called when setup of billing helper is complete
	@Override
	public final void onSetupFinished(BillingResult result) {
		if (!result.isSuccess()) {
			this.activity.showAlert("Problem setting up in-app billing: "
					+ result);
			return;
		}
		this.activity.setWaitVisible(true);
		// if in query mode, skip purchase
		if (this.activity.mode.equalsIgnoreCase("query")) {
			this.activity.billingHelper.queryInventory(this.activity.billingListener);
		}
		else {
			this.activity.runOnUiThread(new PurchaseQueryTask(this));
		}
	}
}
