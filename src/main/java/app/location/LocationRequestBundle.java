/*
 * Packs a location request, the client identities it serves, a module id, three flags and an extra
 * string into a SafeParcelable so it can cross a Binder. The constructor is package-private and
 * every field is final, so an instance never changes after it is built. The fields have no
 * getters; writeToParcel is their only reader.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/**
 * A LocationRequest with the clients it is made for and its flags. writeToParcel writes field ids
 * 1 and 5 to 10, the ones LocationRequestCreator reads.
 */
public final class LocationRequestBundle extends AbstractSafeParcelable {
    /**
     * Parcelable needs this public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<LocationRequestBundle> CREATOR = new LocationRequestCreator();
    /**
     * An immutable empty client list; adding to it throws UnsupportedOperationException.
     */
    static final List<ClientIdentity> defaultClients = Collections.emptyList();
    private final LocationRequest locationRequest;
    private final List<ClientIdentity> clients;
    private final String moduleId;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final boolean thirdFlag;
    private final String extraString;

    LocationRequestBundle(LocationRequest locationRequest, List<ClientIdentity> clients, String moduleId,
                          boolean firstFlag, boolean secondFlag, boolean thirdFlag, String extraString) {
        this.locationRequest = locationRequest;
        this.clients = clients;
        this.moduleId = moduleId;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.extraString = extraString;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the header and returns its position, and finishObjectHeader
        // fills in the length there, so every field write must stay between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.locationRequest, flags, false);
        // With the last argument false, a null list or string is left out of the parcel rather
        // than written as null, so the reader keeps its default for that id.
        SafeParcelWriter.writeTypedList(parcel, 5, this.clients, false);
        SafeParcelWriter.writeString(parcel, 6, this.moduleId, false);
        // Booleans are always written, including false.
        SafeParcelWriter.writeBoolean(parcel, 7, this.firstFlag);
        SafeParcelWriter.writeBoolean(parcel, 8, this.secondFlag);
        SafeParcelWriter.writeBoolean(parcel, 9, this.thirdFlag);
        SafeParcelWriter.writeString(parcel, 10, this.extraString, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
