/*
 * Appends a line to the shared static messageView by reading its current text and writing it back
 * with a newline and the stored text added at the end.
 */
package com.tellerex.noterplayer;

final class AppendTextRunnable implements Runnable {
    final wusjpmain activity;
    final String text;

    AppendTextRunnable(wusjpmain activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        String s = wusjpmain.messageView.getText().toString();
        wusjpmain.messageView.setText(s + "\n" + text);
    }
}
