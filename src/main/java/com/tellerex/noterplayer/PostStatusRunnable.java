/*
 * Runnable that replaces the web view's page with the status HTML. WebView calls must come from
 * the UI thread, so it runs there.
 */
package com.tellerex.noterplayer;

/**
 * Shows a status text in the dialog's web view.
 */
final class PostStatusRunnable implements Runnable {
	final WebDialog dialog;
	final String status;

	PostStatusRunnable(final WebDialog which, final String text) {
		this.dialog = which;
		this.status = text;
	}

	@Override
	public final void run() {
		dialog.webView.loadDataWithBaseURL(null, status, "text/html", "utf-8", null);
	}
}
