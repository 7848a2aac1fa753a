package com.tellerex.noterplayer;

import android.util.Base64;

/**
 * Wraps msg as raw HTML, so markup in msg is rendered.
 */
final class LoadHtmlRunnable implements Runnable {
    final ServerSideMenu menu;
    final String msg;

    LoadHtmlRunnable(ServerSideMenu menu, String msg) {
        this.menu = menu;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // The bytes use the platform charset, which on Android is UTF-8 and matches the meta tag.
        menu.webView.loadData(Base64.encodeToString(("<html>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + "<body>" + "<center>" + "<br><br><br>" + "<font size=6>" + msg + "</font>" + "</center>" + "</body></html>").getBytes(), Base64.NO_PADDING), "text/html", "base64");
    }
}
