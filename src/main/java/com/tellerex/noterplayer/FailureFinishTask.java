/*
 * Closes the InventoryQueryListener's activity; it is posted one second after a failed inventory
 * query and its alert.
 */
package com.tellerex.noterplayer;

final class FailureFinishTask implements Runnable {
  final InventoryQueryListener listener;

  FailureFinishTask(final InventoryQueryListener referenceA) {
    this.listener = referenceA;
  }

  @Override
  public final void run(){
    listener.activity.finish();
  }
}
