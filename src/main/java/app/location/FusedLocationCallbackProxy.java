/*
 * Wraps a binder from another process as a FusedLocationCallback, handing RemoteProxy the binder
 * together with the callback descriptor string.
 */
package app.location;

import android.os.IBinder;

import remoting.RemoteProxy;

/**
 * A FusedLocationCallback that lives behind a binder of another process.
 */
final class FusedLocationCallbackProxy extends RemoteProxy implements FusedLocationCallback {
    FusedLocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
