/*
 * Bound service whose WakeThread runs from onCreate until onDestroy interrupts it. Binding and
 * unbinding only switch the keepAwake flag, so the thread is never restarted. The flag is
 * volatile, so a change made on the main thread is seen by WakeThread.
 */
package com.tellerex.noterplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the player awake: while a client is bound (through LocalBinder), keepAwake is set and
 * WakeThread broadcasts "notePlayer.WAKE_ACTION" every 60 s.
 */
public class Service2Live extends Service {

    volatile boolean keepAwake = false;

    private final IBinder binder = new LocalBinder(this);

    private WakeThread wakeThread;

    @Override
    public void onCreate() {
        super.onCreate();
        wakeThread = new WakeThread(this);
        wakeThread.start();
    }

    @Override
    public void onDestroy() {
        wakeThread.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        keepAwake = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        keepAwake = false;
        return super.onUnbind(intent);
    }
}
