/*
 * Rebuilds a LocationRequestBundle from a safe-parcel encoded Parcel. It walks tagged fields until
 * the object's end offset and copies field ids 1 and 5 to 10 into locals. Fields with any other id
 * are skipped rather than failing. Anything absent keeps its starting value: null, false, or the
 * bundle's defaultClients list. newArray supplies typed arrays for the Parcelable machinery.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object's data ends, which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Used as the clients value when field 5 never appears in the parcel.
        List clients = LocationRequestBundle.defaultClients;
        LocationRequest locationRequest = null;
        String moduleId = null;
        String extraString = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;

        while (parcel.dataPosition() < end) {
            // Each header packs a field id with that field's size, so every case reads exactly one
            // field.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    locationRequest = SafeParcelReader.createParcelable(
                            parcel,
                            header,
                            LocationRequest.CREATOR
                    );
                    break;
                case 5:
                    clients = SafeParcelReader.createTypedList(parcel, header, ClientIdentity.CREATOR);
                    break;
                case 6:
                    moduleId = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    thirdFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    extraString = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Uses the size in the header to jump past fields this reader has no case for.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Checks that reading stopped exactly at the end offset, so a malformed length fails here
        // instead of corrupting the next read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order is not the field-id order: the three flags (ids 7 to 9) come before
        // the string from id 10.
        return new LocationRequestBundle(
                locationRequest,
                clients,
                moduleId,
                firstFlag,
                secondFlag,
                thirdFlag,
                extraString
        );
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestBundle[i];
    }
}
