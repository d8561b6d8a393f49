/*
 * Checks that the location request types survive Android parcel round trips. The bundle test
 * writes a LocationRequestBundle, rebuilds it through CREATOR from the marshalled bytes, and
 * requires the rewritten bytes to match exactly. The update-request test rebuilds a
 * LocationUpdateRequest, writes it again and reads the SafeParcel fields back with fields(),
 * checking the version and which binders came through.
 */
package app.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import locationapi.LocationListenerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationParcelTest {

    @Test
    public void locationRequestBundleRoundTripsThroughAParcel() {
        LocationRequestBundle bundle = new LocationRequestBundle(LocationRequest.create().setInterval(5000),
                Collections.singletonList(new ClientIdentity(7, "cyriro")), "tag", true, false, true, "module");
        // Comparing marshalled bytes rather than single fields catches any field that the CREATOR
        // loses, reorders or encodes differently.
        byte[] written = write(bundle);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(written, 0, written.length);
        // Reading starts at the current position, so the parcel is rewound to the start of the
        // copied bytes before the CREATOR reads them.
        parcel.setDataPosition(0);
        assertArrayEquals(written, write(LocationRequestBundle.CREATOR.createFromParcel(parcel)));
    }

    @Test
    public void locationUpdateRequestKeepsItsBindersThroughAParcel() {
        LocationListenerStub listener = new LocationListenerStub();
        IBinder fused = new Binder();
        LocationUpdateRequest request =
                LocationUpdateRequest.createWithListener(listener, new FusedLocationCallbackProxy(fused));
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // Rewinds after writing so the CREATOR reads the object from its start.
        parcel.setDataPosition(0);
        Parcel again = Parcel.obtain();
        LocationUpdateRequest.CREATOR.createFromParcel(parcel).writeToParcel(again, 0);

        Map<Integer, Object> fields = fields(again);
        // Expects version 2 in field 1, the listener binder in field 3 and the fused callback
        // binder in field 6. The size of 3 means that field 5 is not written for a request built
        // with these two binders.
        assertEquals(2, fields.get(1));
        assertEquals(listener, fields.get(3));
        assertEquals(fused, fields.get(6));
        assertEquals(3, fields.size());
    }

    private static byte[] write(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        // Returns the raw bytes the parcelable wrote, which is the form compared byte for byte in
        // the bundle test.
        return parcel.marshall();
    }

    /** Field id to value: the version (1) and the binders (3, 5, 6) that were written. */
    private static Map<Integer, Object> fields(Parcel parcel) {
        parcel.setDataPosition(0);
        Map<Integer, Object> fields = new HashMap<>();
        // validateObjectHeader reads the SafeParcel object header and returns its end position, so
        // the loop stops at the end of this object rather than the end of the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            // Each field starts with a header that carries its id, and the id decides which reader
            // is used.
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id == 1) {
                fields.put(id, SafeParcelReader.readInt(parcel, header));
            } else if (id == 3 || id == 5 || id == 6) {
                fields.put(id, SafeParcelReader.readIBinder(parcel, header));
            } else {
                // Fields other than 1, 3, 5 and 6 are skipped by their header size, so the
                // position stays aligned on the next field.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        return fields;
    }
}
