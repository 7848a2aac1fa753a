/*
 * Shows a centered green "Processing..." message in the activity's web view. It must run on the UI
 * thread.
 */
package com.tellerex.noterplayer;

import android.util.Base64;

final class ProcessingPageLoader implements Runnable {
	final FdActivity activity;
	ProcessingPageLoader(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Full-size html with a flex body centers the text both horizontally and vertically.
		String html = "<html><head><style type='text/css'>html{" + "width: 100%;"
				+ "height: 100%;" + "}" + "body{" + "display: flex;"
				+ "justify-content: center;" + "align-items: center;" + "}"
				+ "</style></head><body>" 
				+ "<p><font size='6'  color='#008040'>" 
				+ "Processing..." + "</font></p>"
				+ "</body></html>";
        // The markup is passed as base64 so loadData does not treat characters in it as URL
        // syntax.
        String base64 = Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
        activity.webView.loadData(base64, "text/html", "base64");
	}
}
