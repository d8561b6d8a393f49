/*
 * Service whose onTaskRemoved hook runs when the app's task is removed from recents. It then logs
 * the current vehicle out through SecureHomeActivity.logOutVehicle, using the stored plate, and
 * stops itself.
 */
package cyriro.com.tr.diyalogdim.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cyriro.com.tr.diyalogdim.home.activity.SecureHomeActivity;

public class OnClearFromRecentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ClearFromRecentService", "Service Started");
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Any failure of the logout is printed and ignored, so stopSelf below still runs.
        try {
            SecureHomeActivity.logOutVehicle(SecureHomeActivity.plate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("ClearFromRecentService", "END");
        stopSelf();
    }
}
