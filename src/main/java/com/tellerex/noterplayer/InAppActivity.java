/*
 * Takes a single store transaction through BillingHelper. onCreate reads the three extras, builds
 * a layout that holds only a hidden progress spinner, and starts billing setup with
 * BillingSetupListener. The inventory and purchase listeners are created up front with this
 * activity. fullCheck checks a purchase and passes it to consumeAsync with ConsumeListener, and
 * openGreenDuck returns the code and the store token to the caller. showAlert ends the screen on
 * OK, while showMessage leaves it open.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tellerex.billing.BillingHelper;
import com.tellerex.billing.Purchase;
import com.tellerex.billing.PurchaseFinishedListener;
import com.tellerex.billing.QueryInventoryListener;

/**
 * In-app purchase screen. Started with the extras "mode" ("query" only reads the inventory,
 * anything else buys), "prod" (the product) and "token" (sent as the developer payload).
 * A purchase found is checked and consumed; then the screen returns RESULT_OK with the extras
 * "code" and "token" (the store's purchase token).
 */
public class InAppActivity extends Activity {

	/**
	 * Read from the launching Intent and left unchanged for the life of the screen.
	 */
	String mode, prod, token;

	BillingHelper billingHelper;

	/**
	 * Created when the object is built, before onCreate, so both listeners exist by the time setup
	 * completes.
	 */
	QueryInventoryListener billingListener = new InventoryQueryListener(this);

	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	private ProgressBar waitView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FrameLayout layout = new FrameLayout(this);
		waitView = new ProgressBar(this);
		waitView.setVisibility(View.GONE);
		layout.addView(waitView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);

		// The launching intent must carry extras: without them getExtras gives null, and onCreate
		// fails here.
		final Bundle bnd = getIntent().getExtras();
		mode  = bnd.getString("mode");
		prod  = bnd.getString("prod");
		token = bnd.getString("token");

		billingHelper = new BillingHelper(this);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	// A purchase must be the product asked for; one just bought (from 0) must also carry our
	// token as its payload. A checked purchase is consumed (ConsumeListener).
	static void fullCheck(final InAppActivity activity, final Purchase purchase, final int from) {
		// A null purchase or a different product always fails. From 0 the payload must also equal
		// our token: with prod "p1", product "p1" and token "t", a payload "t" passes and "x"
		// fails. From any other value only the product is compared.
		if (purchase == null || !purchase.getProduct().equals(activity.prod)
				|| (from == 0 && (activity.token == null || !activity.token.equals(purchase.getDeveloperPayload())))) {
			activity.showMessage("Error purchasing. Authenticity verification failed.");
			activity.setWaitVisible(false);
			return;
		}
		// The spinner stays up while the consume runs asynchronously.
		activity.setWaitVisible(true);
		activity.billingHelper.consumeAsync(purchase, new ConsumeListener(activity));
	}

	// The purchase went through: hand the code and the purchase token back to the caller.
	final void openGreenDuck(final String code, final String purchaseToken) {
		final Intent data = new Intent();
		data.putExtra("code", code);
		data.putExtra("token", purchaseToken);
		setResult(RESULT_OK, data);
		finish();
	}

	// An error that ends the screen: OK finishes the activity.
	final void showAlert(final String message) {
		// Not cancelable, so Back or a tap outside cannot dismiss it; the screen can only be left
		// through OK.
		new AlertDialog.Builder(this).setIcon(R.drawable.tellerex).setTitle(R.string.app_name)
		  .setMessage(message).setCancelable(false)
		  .setPositiveButton("OK", new FinishOnClickListener(this)).show();
	}

	// A message only: OK closes the dialog.
	final void showMessage(final String message) {
		// Cancelable, and OK does nothing beyond closing, so the screen stays open for another
		// attempt.
		new AlertDialog.Builder(this).setIcon(R.drawable.tellerex).setTitle(R.string.app_name)
		  .setMessage(message)
		  .setPositiveButton("OK", new NoOpClickListener(this)).show();
	}

	final void setWaitVisible(final boolean visible) {
		waitView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
