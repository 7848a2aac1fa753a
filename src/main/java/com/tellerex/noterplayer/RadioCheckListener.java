/*
 * Stores the picked option in the question by turning the checked id back into its view and taking
 * that view's child position in the group, starting at 0, for QuestionOkListener to compare.
 */
package com.tellerex.noterplayer;

import android.view.View;
import android.widget.RadioGroup;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final Question question;
    final RadioGroup group;
    final View view;

    RadioCheckListener(Question question, RadioGroup g, View view) {
        this.question = question;
        group = g;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group2, int checkedId) {
        question.selectedIndex = group.indexOfChild(view.findViewById(checkedId));
    }
}
