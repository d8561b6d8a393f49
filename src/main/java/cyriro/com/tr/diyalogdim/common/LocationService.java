/*
 * Background service that subscribes to network and GPS location updates when created and
 * unsubscribes when destroyed. Each provider has its own ProviderListener, which copies every new
 * fix into its lastLocation and logs provider events. Clients cannot bind to it. It is started as
 * a sticky service, so the system recreates it after killing it.
 */
package cyriro.com.tr.diyalogdim.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class LocationService extends Service {

    /**
     * Index 0 listens to GPS and index 1 to the network provider; onCreate picks listeners by
     * these indexes.
     */
    ProviderListener listeners[] = new ProviderListener[]{
            new ProviderListener("gps"), new ProviderListener("network")
    };
    private LocationManager locationManager = null;

    /**
     * Fetches the system LocationManager only on the first call; later calls reuse the stored one.
     */
    private void initLocationManager() {
        Log.e("DiyalogGPSService", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public void onCreate() {
        Log.e("DiyalogGPSService", "onCreate");
        initLocationManager();
        try {
            // Updates are delivered at most every 1000 ms and only after a move of at least 10
            // metres.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 10, listeners[1]);
        } catch (SecurityException ex) {
            Log.i("DiyalogGPSService", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("DiyalogGPSService", "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, 1000, 10, listeners[0]);
        } catch (SecurityException ex) {
            Log.i("DiyalogGPSService", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("DiyalogGPSService", "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.e("DiyalogGPSService", "onDestroy");
        super.onDestroy();
        // The null check covers destruction before a manager was obtained. Each listener is
        // removed in its own try, so one failure does not stop the other removal.
        if (locationManager != null) {
            for (int i = 0; i < listeners.length; i++) {
                try {
                    locationManager.removeUpdates(listeners[i]);
                } catch (Exception ex) {
                    Log.i("DiyalogGPSService", "fail to remove location listners, ignore", ex);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service works only through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("DiyalogGPSService", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed after starting.
        return START_STICKY;
    }

    private class ProviderListener implements LocationListener {
        Location lastLocation;

        public ProviderListener(String provider) {
            Log.e("DiyalogGPSService", "LocationListener " + provider);
            // Starts from an empty Location tagged with the provider name, so lastLocation is not
            // null before the first fix.
            lastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("DiyalogGPSService", "onLocationChanged: " + location);
            // set copies the new fix's fields into the existing object instead of replacing the
            // reference.
            lastLocation.set(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("DiyalogGPSService", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("DiyalogGPSService", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("DiyalogGPSService", "onStatusChanged: " + provider);
        }
    }
}
