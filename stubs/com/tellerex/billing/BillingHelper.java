/*
 * Stand-in for the app-store billing library (com.tellerex.billing): the helper that sets up
 * billing, queries the inventory, runs a purchase flow and consumes purchases.
 *
 * There is no store here. The stand-in answers UNPAID: setup succeeds, a purchase fails with
 * response BillingResult.NOT_PAID and a message, and the inventory holds no purchase.
 * Only a test's own call may change that:
 *
 *     BillingHelper.setPaidForTest(true);   // test hook, never called by the app
 *
 * after which a purchase succeeds (its purchase is kept in the inventory until consumed) and
 * the inventory holds it. setPaidForTest(false) makes it unpaid again and empties the inventory.
 * Results come back on the main thread, posted as a real store's callbacks are.
 */
package com.tellerex.billing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingHelper {

	private static boolean paid = false;
	private static final List<Purchase> owned = new ArrayList<Purchase>();

	/** Test hook: only a test calls this. true makes purchases succeed and be held. */
	public static synchronized void setPaidForTest(boolean isPaid) {
		paid = isPaid;
		if (!isPaid) {
			owned.clear();
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public BillingHelper(Context context) {
	}

	public void startSetup(final OnSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
			}
		});
	}

	public void queryInventory(final QueryInventoryListener listener) {
		final Inventory inventory;
		synchronized (BillingHelper.class) {
			inventory = new Inventory(owned);
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String product, String itemType,
			final PurchaseFinishedListener listener, String developerPayload) {
		final BillingResult result;
		final Purchase purchase;
		synchronized (BillingHelper.class) {
			if (paid) {
				purchase = new Purchase(product, developerPayload, UUID.randomUUID().toString());
				owned.add(purchase);
				result = new BillingResult(BillingResult.OK, "Purchase successful.");
			} else {
				purchase = null;
				result = new BillingResult(BillingResult.NOT_PAID, "Purchase not paid.");
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(result, purchase);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		final BillingResult result;
		synchronized (BillingHelper.class) {
			if (owned.remove(purchase)) {
				result = new BillingResult(BillingResult.OK, "Successful consume of product " + purchase.getProduct() + ".");
			} else {
				result = new BillingResult(BillingResult.NOT_PAID, "Item not owned.");
			}
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}
}
