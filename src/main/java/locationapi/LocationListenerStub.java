/*
 * Ties the location listener to its descriptor string: the constructor passes it to RemoteStub,
 * and asInterface yields either the object living in this process or the private Proxy around a
 * foreign binder.
 */
package locationapi;

import android.os.IBinder;
import android.os.IInterface;

import remoting.RemoteProxy;
import remoting.RemoteStub;

/**
 * The local side of a LocationListenerInterface; asInterface gives the local object for a binder of
 * this process, or a proxy for any other binder.
 */
public class LocationListenerStub extends RemoteStub implements LocationListenerInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.location.ILocationListener";

    public LocationListenerStub() {
        super(DESCRIPTOR);
    }

    public static LocationListenerInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // queryLocalInterface finds an object only when one was attached to this binder under the
        // same descriptor, as happens in this process; a missing or differently typed object leads
        // to a new Proxy, and a null binder to null.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof LocationListenerInterface ? (LocationListenerInterface) local : new Proxy(binder);
    }

    private static final class Proxy extends RemoteProxy implements LocationListenerInterface {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
