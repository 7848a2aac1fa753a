/*
 * Opens the homepage_uri string resource with an ACTION_VIEW intent. If no installed app handles
 * it, startActivity throws ActivityNotFoundException.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenHomepageListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    OpenHomepageListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        Uri uri = Uri.parse(activity.getString(R.string.homepage_uri));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
