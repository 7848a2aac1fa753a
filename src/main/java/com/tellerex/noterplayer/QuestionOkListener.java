/*
 * Grades a quiz dialog on OK by comparing the pick that RadioCheckListener stored with the slot
 * copied when the dialog was built. A match sets answeredCorrectly, shows a toast and asks the
 * Player context to play the entry at index. A miss shows a modal alert and clears the flag.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class QuestionOkListener implements DialogInterface.OnClickListener {
    final Question question;
    final int correctIndex;
    final Context context;
    final int index;

    QuestionOkListener(Question question, int correct, Context ctx, int idx) {
        this.question = question;
        correctIndex = correct;
        context = ctx;
        index = idx;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No pick leaves selectedIndex at -1, which never matches, so it counts as wrong.
        if (question.selectedIndex == correctIndex) {
            Question.answeredCorrectly = true;
            Toast.makeText(context, "Correct answer!", Toast.LENGTH_LONG).show();
            ((Player) context).playEntry(index, true);
            return;
        }
        new AlertDialog.Builder(context).setIcon(R.drawable.tellerex).setTitle("Acme").setMessage("答錯了").setCancelable(false).setPositiveButton("OK", new NoOpClickListener2(this)).show();
        Question.answeredCorrectly = false;
    }
}
