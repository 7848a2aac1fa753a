package com.tellerex.noterplayer;

import android.util.Base64;

final class LoadCopyrightHtmlRunnable implements Runnable {
    final CopyrightPage page;
    final String htmlCode;

    LoadCopyrightHtmlRunnable(CopyrightPage copyrightPage, String html) {
        page = copyrightPage;
        this.htmlCode = html;
    }

    public final void run() {
        // getBytes uses the platform default charset, and NO_PADDING leaves off the trailing =
        // padding.
        String base64 = Base64.encodeToString(this.htmlCode.getBytes(), Base64.NO_PADDING);
        this.page.webView.loadData(base64, "text/html", "base64");
    }
}
