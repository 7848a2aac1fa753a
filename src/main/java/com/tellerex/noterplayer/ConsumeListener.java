/*
 * Handles the end of a billing consume call. On success it passes the purchase token to
 * activity.openGreenDuck, and otherwise it shows the result as an error. The wait indicator is
 * hidden in both cases.
 */
package com.tellerex.noterplayer;

import com.tellerex.billing.BillingResult;
import com.tellerex.billing.ConsumeFinishedListener;
import com.tellerex.billing.Purchase;

final class ConsumeListener implements ConsumeFinishedListener {
  final InAppActivity activity;

  ConsumeListener(final InAppActivity referenceA) {
    this.activity = referenceA;
  }

	@Override
	public final void onConsumeFinished(Purchase purchase, BillingResult result) {
		if (result.isSuccess()) {
			activity.openGreenDuck("111",purchase.getToken());			
		} 
		else { // handle error
			activity.showMessage("Error while consuming: " + result);
		}
		
		// This runs after either branch, so the wait indicator comes down whether the consume
		// succeeded or failed.
		activity.setWaitVisible(false);
	}
}
