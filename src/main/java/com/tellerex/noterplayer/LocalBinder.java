/*
 * Binder holding a Service2Live reference, so a bound client can reach the service through its
 * service field.
 */
package com.tellerex.noterplayer;

import android.os.Binder;

public final class LocalBinder extends Binder {
    final Service2Live service;

    public LocalBinder(Service2Live service) {
        super();
        this.service = service;
    }
}
