/*
 * Checks that LocationService keeps one listener per provider and that a GPS fix reaches only the
 * first one. Fine location is granted and the service is set up. A simulated GPS fix is then
 * delivered on the main looper, and each listener's private lastLocation field is read by
 * reflection.
 */
package cyriro.com.tr.diyalogdim.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void keepsTheLastFixOfEachProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the service is set up, so the service starts with fine
        // location allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService service = Robolectric.setupService(LocationService.class);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.99);
        fix.setLongitude(29.03);
        shadowOf(manager).simulateLocation(fix);
        // The fix is delivered through the main looper, so the looper is idled before the
        // listeners are read.
        shadowOf(Looper.getMainLooper()).idle();

        Object gps = service.listeners[0];
        // lastLocation is private and is read by reflection, so renaming the field breaks this
        // test.
        Field last = gps.getClass().getDeclaredField("lastLocation");
        last.setAccessible(true);
        assertEquals(40.99, ((Location) last.get(gps)).getLatitude(), 0);
        assertEquals(29.03, ((Location) last.get(gps)).getLongitude(), 0);
        // The Field taken from the gps listener's class is reused here, which needs both listeners
        // to share that class. The network listener got no fix, so its stored latitude still reads
        // 0.
        Object network = service.listeners[1];
        assertEquals(0.0, ((Location) last.get(network)).getLatitude(), 0);
    }
}
