package com.tellerex.noterplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

/**
 * Shows the copyright page of the login answer (AppUtils.copyrightPage) for 3 s, as the player's
 * copyright dialog does, then closes with RESULT_OK. Back closes it earlier with RESULT_CANCELED.
 */
public class CopyrightPage extends Activity {

    WebView webView;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        handler = new Handler();
        // Posting the load instead of running it here lets it run after onCreate has returned.
        handler.post(new LoadCopyrightHtmlRunnable(this, AppUtils.copyrightPage));
        handler.postDelayed(new CopyrightCloser(this), 3000);
    }
}
