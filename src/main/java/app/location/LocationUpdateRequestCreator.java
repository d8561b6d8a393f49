/*
 * Rebuilds a LocationUpdateRequest from a safe-parcel encoded Parcel. It reads ids 1 to 6 in
 * whatever order they appear, skips any other id and leaves absent fields at their defaults. The
 * raw binders are then passed to the constructor, which converts them into interfaces.
 */
package app.location;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationUpdateRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Defaults to 1 when field 1 is absent, whereas the factory methods write 2.
        int versionCode = 1;
        LocationRequestBundle locationRequest = null;
        IBinder listenerBinder = null;
        PendingIntent pendingIntent = null;
        IBinder callbackBinder = null;
        IBinder fusedCallbackBinder = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    // The nested bundle is decoded by LocationRequestBundle.CREATOR from within
                    // this object's bounds.
                    locationRequest = SafeParcelReader.createParcelable(parcel, header, LocationRequestBundle.CREATOR);
                    break;
                case 3:
                    listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 5:
                    callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    fusedCallbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Moves past unrecognised ids using the size in their header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Fails if the reads overshot or undershot the end offset given by the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationUpdateRequest(versionCode, locationRequest, listenerBinder, pendingIntent, callbackBinder, fusedCallbackBinder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationUpdateRequest[i];
    }
}
