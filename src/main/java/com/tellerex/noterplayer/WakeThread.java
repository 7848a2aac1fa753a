/*
 * Loop that wakes every 60 seconds and, while the service's keepAwake is true, sends a
 * notePlayer.WAKE_ACTION broadcast from the service.
 */
package com.tellerex.noterplayer;

import android.content.Intent;

/**
 * Runs until it is interrupted, as Service2Live does when it is destroyed.
 */
public final class WakeThread extends Thread {
    final Service2Live service;

    public WakeThread(Service2Live service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(60000);
                // keepAwake is read on every pass, so a change takes effect within a minute.
                if (service.keepAwake) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("notePlayer.WAKE_ACTION");
                    service.sendBroadcast(broadcastIntent);
                }
            } catch (InterruptedException e) {
                // An interrupt during a broadcast leaves the flag set, so the next sleep throws
                // and the thread returns.
                return;
            }
        }
    }
}
