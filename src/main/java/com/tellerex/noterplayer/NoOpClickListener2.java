/*
 * Dialog button handler with an empty body; QuestionOkListener uses it so that OK on its
 * wrong-answer alert just closes the alert.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final QuestionOkListener parent;

    NoOpClickListener2(QuestionOkListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
