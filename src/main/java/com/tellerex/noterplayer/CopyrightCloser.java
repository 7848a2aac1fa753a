/*
 * Runnable that gives the page's caller an OK result with an empty Intent, then finishes the page;
 * the result is set before finishing.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.content.Intent;

/**
 * Finishes the page with Activity.RESULT_OK.
 */
final class CopyrightCloser implements Runnable {
    final CopyrightPage page;

    CopyrightCloser(CopyrightPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        Intent result = new Intent();
        page.setResult(Activity.RESULT_OK, result);
        page.finish();
    }
}
