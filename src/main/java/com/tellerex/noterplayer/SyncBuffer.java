/*
 * Single-slot hand-off between threads, built on the object's monitor. take waits for a value and
 * empties the slot; put fills the slot and wakes a waiter. A put equal to exitValue waits until
 * the slot is empty, stores itself as the last value and marks the buffer finished. After that
 * every put is ignored until reset.
 */
package com.tellerex.noterplayer;

import android.util.Log;

public final class SyncBuffer {
  private Object  value      = null;
  /**
   * Compared by toString, ignoring case.
   */
  private Object  exitValue;
  private boolean empty      = true;
  private boolean finished   = false;

  public SyncBuffer(final Object exitValue) {
  	this.exitValue = exitValue;
  }
    
  public synchronized final Object take() throws InterruptedException {
    // A while loop rather than an if, so that spurious wakeups re-check the slot.
    while(empty) {
      wait();
    }
    
    final Object r = value;
    empty = true;
    notify();
    return r;
  }

  public synchronized final void put(final Object arg) throws InterruptedException {
    if(!finished){
    	// A null arg throws NullPointerException here.
    	final String argText = arg.toString();
      if(argText.equalsIgnoreCase(exitValue.toString())){
    	  while(!empty) {
    	    wait();
    	  }
    	  finished = true;
      }
      else if(!empty && !value.toString().equalsIgnoreCase(argText)){
      	Log.d("acmesoft", "commit CLASS END");
	  	  while(!empty) {
	  	    wait();
	  	  }      	
      }
      value = arg;
      empty = false;
      notify();
    }
  }
  
  public synchronized final void reset() {
    // Discards any pending value and reopens the buffer to puts.
    empty = true;
    finished = false;
    notify();
  }
}
