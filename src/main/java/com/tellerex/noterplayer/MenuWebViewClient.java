/*
 * Handles page events for the server-side menu's WebView. It closes the menu's progress dialog
 * when a page finishes or fails, and decides where each clicked link goes: into the app through
 * static wusjpmain fields, out to another activity, or left to the WebView.
 */
package com.tellerex.noterplayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MenuWebViewClient extends WebViewClient {
    final ServerSideMenu menu;

    MenuWebViewClient(ServerSideMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Any exception from dismissing is swallowed, so a finished page never throws from here.
        try {
            if (menu.progressDialog != null && menu.progressDialog.isShowing()) {
                menu.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (menu.progressDialog != null && menu.progressDialog.isShowing()) {
            menu.progressDialog.dismiss();
        }
        // Clears drmRegistered and puts state back to "menu". The message shown has a Back button
        // that calls an exit method on the page's script interface.
        wusjpmain.drmRegistered = false;
        wusjpmain.state = "menu";
        menu.showMessage("Your Internet Connection may not be active.<br>" + description + "<br><br><input type ='button' onclick='tellerex.exit();' value='Back' style='width:120px;height:40px;font-size:18px;'></input>");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // indexOf > 0 needs the marker after the first character. The URL is stored in
            // launchUrl, the menu finishes after a one-second pause, and returning true stops the
            // WebView from loading it.
            if (url.indexOf(".npl?") > 0) {
                if (menu.progressDialog != null && menu.progressDialog.isShowing()) {
                    menu.progressDialog.dismiss();
                }
                wusjpmain.state = "getUrl2Play";
                wusjpmain.launchUrl = url;
                Thread.sleep(1000);
                menu.finish();
                return true;
            }
        } catch (Exception e) {
        }
        // The first openWindowUrls entry found as a substring sends the URL to an outside viewer
        // and consumes it.
        for (int i = 0; i < menu.openWindowUrls.size(); i++) {
            if (url.indexOf((String) menu.openWindowUrls.get(i)) >= 0) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse(url));
                menu.startActivity(viewIntent);
                return true;
            }
        }
        // https and unlisted schemes return false and load in the WebView. tel, sms, mailto,
        // geo:0,0?q= and maps go to an outside activity and are consumed even when no activity
        // handles them.
        if (!url.startsWith("http:")) {
            if (url.startsWith("https:")) {
                return false;
            }
            if (!url.startsWith("tel:") && !url.startsWith("sms:") && !url.startsWith("mailto:") && !url.startsWith("geo:0,0?q=") && !url.startsWith("maps:")) {
                return false;
            }
            try {
                Intent viewIntent2 = new Intent(Intent.ACTION_VIEW);
                viewIntent2.setData(Uri.parse(url));
                menu.startActivity(viewIntent2);
            } catch (ActivityNotFoundException e2) {
            }
            return true;
        }
        return false;
    }
}
