/*
 * Runnable that loads the menu's WebView with a fixed base address and the given path joined
 * straight after its trailing slash.
 */
package com.tellerex.noterplayer;

final class LoadHomeRunnable implements Runnable {
    final ServerSideMenu menu;
    final String path;

    LoadHomeRunnable(ServerSideMenu menu, String path) {
        this.menu = menu;
        this.path = path;
    }

    @Override
    public final void run() {
        menu.webView.loadUrl("http://apps.example/apk6_trialhome02/" + path);
    }
}
