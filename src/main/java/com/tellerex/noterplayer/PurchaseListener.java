/*
 * Callback for the purchase flow. On failure it shows the localized buy-error text with the result
 * and hides the wait indicator. On success it hands the purchase to InAppActivity.fullCheck with 0
 * as the last argument.
 */
package com.tellerex.noterplayer;

import com.tellerex.billing.BillingResult;
import com.tellerex.billing.Purchase;
import com.tellerex.billing.PurchaseFinishedListener;

final class PurchaseListener implements PurchaseFinishedListener {

  final InAppActivity activity;

  PurchaseListener(final InAppActivity referenceA) {
    this.activity = referenceA;
  }

  @Override
  public final void onPurchaseFinished(final BillingResult result, final Purchase purchase) {
    if (result.isFailure()) {
      activity.showMessage(activity.getResources().getString(R.string.buyerror) + ": " + result);
      activity.setWaitVisible(false);
      return;
    }
		
		// The wait indicator is left as it is on this path.
		InAppActivity.fullCheck(activity, purchase, 0);
  }
}
