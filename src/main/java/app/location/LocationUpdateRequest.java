/*
 * Safe-parcelable request that carries a LocationRequestBundle, a PendingIntent and up to three
 * binder callbacks across processes. Its constructor is used by LocationUpdateRequestCreator when
 * unparceling and by the two factory methods. In both cases it turns raw IBinders into typed
 * interfaces. writeToParcel turns them back into binders under ids 1 to 6, the same ids the
 * creator reads. The factories always pass version 2 and leave the request and PendingIntent null.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import locationapi.LocationCallbackInterface;
import locationapi.LocationCallbackStub;
import locationapi.LocationListenerInterface;
import locationapi.LocationListenerStub;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LocationUpdateRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();
    private int versionCode;
    private LocationRequestBundle locationRequest;
    private LocationListenerInterface listener;
    private PendingIntent pendingIntent;
    private LocationCallbackInterface callback;
    private FusedLocationCallback fusedCallback;

    /**
     * A null binder leaves the matching field null, which writeToParcel later omits from the
     * parcel.
     */
    LocationUpdateRequest(
            int versionCode,
            LocationRequestBundle locationRequest,

            IBinder listenerBinder,
            PendingIntent pendingIntent,
            IBinder callbackBinder,
            IBinder fusedCallbackBinder

    ) {
        this.versionCode = versionCode;
        this.locationRequest = locationRequest;
        FusedLocationCallback fusedLocationCallback = null;
        this.listener = listenerBinder == null ? null : LocationListenerStub.asInterface(listenerBinder);

        this.pendingIntent = pendingIntent;

        this.callback = callbackBinder == null ? null : LocationCallbackStub.asInterface(callbackBinder);

        if (fusedCallbackBinder != null) {
            // Use the local object directly when the binder lives in this process
            IInterface localInterface =
                    fusedCallbackBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            // Otherwise the binder is wrapped in a FusedLocationCallbackProxy, so the field is
            // never a raw IBinder.
            fusedLocationCallback =
                    localInterface instanceof FusedLocationCallback
                            ? (FusedLocationCallback)localInterface
                            : new FusedLocationCallbackProxy(fusedCallbackBinder);
        }
        this.fusedCallback = fusedLocationCallback;
    }


    /**
     * callback must be non-null because its binder is taken unconditionally; fusedLocationCallback
     * may be null.
     */
    public static LocationUpdateRequest createWithCallback(LocationCallbackInterface callback, FusedLocationCallback fusedLocationCallback) {
        return new LocationUpdateRequest(
                2,
                null,
                null,
                null,
                callback.asBinder(),
                fusedLocationCallback == null ? null : fusedLocationCallback.asBinder()
        );
    }


    /**
     * listener must be non-null because its binder is taken unconditionally; fusedLocationCallback
     * may be null.
     */
    public static LocationUpdateRequest createWithListener(LocationListenerInterface listener, FusedLocationCallback fusedLocationCallback) {
        return new LocationUpdateRequest(
                2,
                null,
                listener.asBinder(),
                null,
                null,
                fusedLocationCallback == null ? null : fusedLocationCallback.asBinder()
        );
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start offset lets finishObjectHeader back-patch the total size once all
        // fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // With writeNull false, a null value is left out, so the creator keeps its default of null
        // for that id.
        SafeParcelWriter.writeParcelable(parcel, 2, this.locationRequest, flags, false);

        IInterface listener = this.listener;
        // Only the binder crosses the process boundary; the reader rebuilds the interface from it.
        SafeParcelWriter.writeIBinder(parcel, 3, listener == null ? null : listener.asBinder(), false);

        SafeParcelWriter.writeParcelable(parcel, 4, this.pendingIntent, flags, false);
        IInterface callback = this.callback;
        SafeParcelWriter.writeIBinder(parcel, 5, callback == null ? null : callback.asBinder(), false);

        IInterface fusedCallback = this.fusedCallback;
        SafeParcelWriter.writeIBinder(parcel, 6, fusedCallback == null ? null : fusedCallback.asBinder(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
