package com.tellerex.noterplayer;

import android.content.Intent;

/**
 * Finishes the page with result -1, Activity.RESULT_OK.
 */
final class CopyrightCloser implements Runnable {
    final CopyrightPage page;

    CopyrightCloser(CopyrightPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        Intent result = new Intent();
        page.setResult(-1, result);
        page.finish();
    }
}
