package com.tellerex.noterplayer;

/**
 * Concatenated with no separator, so query must carry its own '?' or '&'.
 */
final class LoadUrlRunnable implements Runnable {
    final ServerSideMenu menu;
    final String url;
    final String query;

    LoadUrlRunnable(ServerSideMenu menu2, String u, String q) {
        menu = menu2;
        url = u;
        query = q;
    }

    @Override
    public final void run() {
        menu.webView.loadUrl(url + query);
    }
}
