/*
 * Runnable that loads the server's notice HTML into the web view and then opens the password
 * dialog through WebDialog.showPasswordDialog. Both steps touch views, so it runs on the UI
 * thread.
 */
package com.tellerex.noterplayer;

/**
 * The server refused (status N): shows its notice and asks for the password, whose Confirm
 * retries the check.
 */
final class RetryRunnable implements Runnable {
	final WebDialog dialog;
	final String notice;

	RetryRunnable(final WebDialog which, final String text) {
		this.dialog = which;
		this.notice = text;
	}

	@Override
	public final void run() {
		dialog.webView.loadDataWithBaseURL(null, notice, "text/html", "utf-8", null);
		WebDialog.showPasswordDialog(dialog);
	}
}
