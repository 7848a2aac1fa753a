/*
 * Handles the result of an inventory query. On success it runs InAppActivity.fullCheck on the
 * first non-null purchase only, hides the wait indicator and closes the activity one second later.
 * On failure it shows an alert and closes the activity after the same delay, so the activity ends
 * either way.
 */
package com.tellerex.noterplayer;

import android.os.Handler;

import com.tellerex.billing.BillingResult;
import com.tellerex.billing.Inventory;
import com.tellerex.billing.Purchase;
import com.tellerex.billing.QueryInventoryListener;

import java.util.List;

final class InventoryQueryListener implements QueryInventoryListener {
  final InAppActivity activity;

  InventoryQueryListener(final InAppActivity referenceA) {
    this.activity = referenceA;
  }

  @Override
  public final void onQueryInventoryFinished(final BillingResult result, final Inventory inventory) {
    if (!result.isFailure()) {
      // The list is cast without a check. The break after the first non-null purchase means any
      // later purchases are never checked here.
      for (Purchase rchs : (List<Purchase>) inventory.getAllPurchases()) {
        if(rchs != null) {
    			InAppActivity.fullCheck(activity, rchs, 1);
   		    break;
        }	
      }
	    activity.setWaitVisible(false);	    
	    // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
	    // thread that has one, or the constructor throws.
	    new Handler().postDelayed(new SuccessFinishTask(this), 1000);
    }
	  else{
      activity.showAlert("Failed to query inventory: " + result);
      new Handler().postDelayed(new FailureFinishTask(this), 1000);
	  }
  }
}
