/*
 * Runnable that loads url and query into the menu's WebView joined with no separator, so any '?'
 * or '&' must already be in one of them.
 */
package com.tellerex.noterplayer;

final class LoadUrlRunnable implements Runnable {
    final ServerSideMenu menu;
    final String url;
    final String query;

    LoadUrlRunnable(ServerSideMenu menu, String url, String query) {
        this.menu = menu;
        this.url = url;
        this.query = query;
    }

    @Override
    public final void run() {
        menu.webView.loadUrl(url + query);
    }
}
