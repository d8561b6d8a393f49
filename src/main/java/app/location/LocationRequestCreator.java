package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import client.ClientInfo;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Rebuilds a LocationRequestBundle field by field. Ids 1 and 5 to 10 are read; any other id goes
 * to the default branch and changes nothing.
 */
public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.w(parcel);
        // If field 5 is absent, the shared LocationRequestBundle.defaultClients list is used.
        List clients = LocationRequestBundle.defaultClients;
        LocationRequest locationRequest = null;
        String moduleId = null;
        String extraString = null;
        // Absent boolean fields stay false, and absent objects and strings stay null.
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.p(parcel);
            switch (SafeParcelReader.h(header)) {
                case 1:
                    locationRequest = SafeParcelReader.b(
                            parcel,
                            header,
                            LocationRequest.CREATOR
                    );
                    break;
                case 5:
                    clients = SafeParcelReader.f(parcel, header, ClientInfo.CREATOR);
                    break;
                case 6:
                    moduleId = SafeParcelReader.c(parcel, header);
                    break;
                case 7:
                    firstFlag = SafeParcelReader.i(parcel, header);
                    break;
                case 8:
                    secondFlag = SafeParcelReader.i(parcel, header);
                    break;
                case 9:
                    thirdFlag = SafeParcelReader.i(parcel, header);
                    break;
                case 10:
                    extraString = SafeParcelReader.c(parcel, header);
                    break;
                default:
                    SafeParcelReader.v(parcel, header);
                    break;
            }
        }

        SafeParcelReader.g(parcel, end);
        // The arguments follow field-id order 1, 5, 6, 7, 8, 9, 10. Because everything is read
        // before construction, the fields may arrive in any order.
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
