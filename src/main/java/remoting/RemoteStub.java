/*
 * Base for server-side Binder stubs. It registers itself under a descriptor and routes incoming
 * transactions. The Binder superclass handles system codes, and codes it did not handle go to
 * onCustomTransact, which subclasses override and which returns false by default.
 */
package remoting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        // attachInterface lets queryLocalInterface return this object directly to callers in the
        // same process.
        attachInterface(this, descriptor);
    }

    protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean value = false;
        // Codes above LAST_CALL_TRANSACTION are Binder's own transactions. Lower codes must start with this
        // interface's token, which enforceInterface checks.
        if(code > IBinder.LAST_CALL_TRANSACTION) {
            value = super.onTransact(code, data, reply, flags);
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Short-circuits: onCustomTransact runs only when the superclass did not handle the code;
        // a final false tells Binder the code was not recognised.
        return value || onCustomTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
