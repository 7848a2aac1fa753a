/*
 * Loads the given HTML into the activity's web view. The HTML is passed as base64, so characters
 * such as # or % are not read as URL syntax.
 */
package com.tellerex.noterplayer;

import android.util.Base64;

final class HtmlLoader implements Runnable {
	final FdActivity activity;
	final String html;
	HtmlLoader(FdActivity activity, String html) {
		this.activity = activity;
		this.html = html;
	}
	@Override
	public final void run() {
        String base64 = Base64.encodeToString(this.html.getBytes(), Base64.NO_PADDING);
        activity.webView.loadData(base64, "text/html", "base64");
	}
}
