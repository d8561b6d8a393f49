/*
 * Base for client-side Binder proxies. Subclasses build a request with newRequestParcel, which
 * writes the interface token first. They send it with transactForReply, which returns the reply
 * parcel after rethrowing any exception the remote side reported.
 */
package remoting;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected final Parcel transactForReply(int code, Parcel request) throws RemoteException {
        final Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            // readException rethrows an exception written by the remote side before the caller
            // reads any results.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // The request is always recycled here, so callers must not touch it afterwards; the
            // returned reply belongs to the caller to recycle.
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
