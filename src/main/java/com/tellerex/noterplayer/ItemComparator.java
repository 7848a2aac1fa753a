/*
 * Orders NoteEvent objects by ascending timestamp. It uses comparisons instead of subtraction, so
 * the result is always -1, 0 or 1 and cannot overflow.
 */
package com.tellerex.noterplayer;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    final wusjpmain activity;

    ItemComparator(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object a, Object b) {
        NoteEvent f1 = (NoteEvent) a;
        NoteEvent f2 = (NoteEvent) b;
        return f1.timestamp > f2.timestamp ? 1 : f1.timestamp < f2.timestamp ? -1 : 0;
    }
}
