/*
 * Ties the location callback to its descriptor string: the constructor gives it to RemoteStub, and
 * asInterface returns the in-process object or wraps a foreign binder in the private Proxy.
 */
package locationapi;

import android.os.IBinder;
import android.os.IInterface;

import remoting.RemoteProxy;
import remoting.RemoteStub;

/**
 * The local side of a LocationCallbackInterface; asInterface gives the local object for a binder of
 * this process, or a proxy for any other binder.
 */
public class LocationCallbackStub extends RemoteStub implements LocationCallbackInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.location.ILocationCallback";

    public LocationCallbackStub() {
        super(DESCRIPTOR);
    }

    public static LocationCallbackInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns the object attached to the binder under this descriptor,
        // which exists only for a binder of this process; anything else, including an object of
        // another type, gets a Proxy. A null binder gives null.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof LocationCallbackInterface ? (LocationCallbackInterface) local : new Proxy(binder);
    }

    private static final class Proxy extends RemoteProxy implements LocationCallbackInterface {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
