/*
 * Forwards every touch event on the view to the GestureDetector and returns its result. This lets
 * gestures such as a long press be recognised on that view.
 */
package com.tellerex.noterplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
  final Player player;
  final GestureDetector detector; 

  PlayerTouchListener(final Player player, final GestureDetector detector) {
    this.player   = player;
    this.detector = detector;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return detector.onTouchEvent(event);
  }
}
