/*
 * Closes the InventoryQueryListener's activity; it is posted one second after a successful
 * inventory query.
 */
package com.tellerex.noterplayer;

final class SuccessFinishTask implements Runnable {
  final InventoryQueryListener listener;

  SuccessFinishTask(final InventoryQueryListener referenceA) {
    this.listener = referenceA;
  }

  @Override
  public final void run(){
    listener.activity.finish();
  }
}
