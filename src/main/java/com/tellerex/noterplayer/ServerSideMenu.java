/*
 * Hosts the menu page in a WebView with JavaScript on, a MenuWebViewClient for navigation, and
 * this activity open to the page's script. onCreate installs a crash handler, shows a loading
 * dialog and posts LoadHomeRunnable with a query built from the intent's extras. The page calls
 * exit and download back through the bridge, and showMessage replaces the page with the given HTML
 * through the handler.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * Shows the server's menu page. MenuWebViewClient routes its links: a course link sets
 * wusjpmain.launchUrl and closes this activity, so wusjpmain loads the course. The page's script
 * reaches this activity as "tellerex".
 */
public class ServerSideMenu extends Activity {

    WebView webView;
    ProgressDialog progressDialog;
    // Parts of addresses that are opened outside the app (see MenuWebViewClient).
    ArrayList openWindowUrls = new ArrayList();
    Context context;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The default handler is process-wide, so from here on ServerSideMenuCrashHandler also
        // receives uncaught exceptions from other threads and activities.
        Thread.setDefaultUncaughtExceptionHandler(new ServerSideMenuCrashHandler(this));
        handler = new Handler();

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new MenuWebViewClient(this));
        // Only methods marked @JavascriptInterface can be called from the page's script.
        webView.addJavascriptInterface(this, "tellerex");
        setContentView(webView);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setIcon(R.drawable.tellerex);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Loading.");
        progressDialog.show();

        // apkb (course@@lesson) is only sent when wusjpmain returns to the menu from a course.
        Bundle bnd = getIntent().getExtras();
        // The extras are appended as they are: mode "menu" and apk_qmsn "x" give
        // "?mode=menu&apk_qmsn=x".
        String query = "?mode=" + bnd.getString("mode") + "&apk_qmsn=" + bnd.getString("apk_qmsn");
        if (bnd.getString("apkb") != null)
            query += "&apkb=" + bnd.getString("apkb");
        handler.post(new LoadHomeRunnable(this, query));
    }

    /**
     * Shows msg as a page of its own, e.g. the load error page.
     */
    final void showMessage(String msg) {
        // Posted through the handler, so a caller on any thread, a script call included, can use
        // it.
        handler.post(new LoadHtmlRunnable(this, msg));
    }

    /**
     * Called by the Back button of the error page. wusjpmain, in state "menu", opens the menu again.
     */
    @JavascriptInterface
    public void exit() {
        finish();
    }

    /**
     * Called by the menu page to open the download manager (UpdateCList). Script calls arrive on
     * another thread, so it is run on the UI thread.
     */
    @JavascriptInterface
    public void download() {
        runOnUiThread(new RefreshRunnable(wusjpmain.instance));
    }
}
