/*
 * Application startup. It forces a Turkish locale on the app's resources, then starts Crashlytics
 * crash reporting through Fabric. It then fills RequestManager's API and web base URLs and its
 * timeout before AppInitializer runs.
 */
package cyriro.com.tr.diyalogdim.common;

import android.app.Application;
import android.content.res.Configuration;

import app.attrs.Defaults;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import app.ui.overlay.RequestManager;

import storage.AppInitializer;

public class DiyalogDimApplication extends Application {

    private void setTurkishLocale() {
        Configuration config = new Configuration(
                getApplicationContext().getResources().getConfiguration());
        Locale locale = new Locale("tr", "TR");
        // Locale.setDefault also changes the JVM-wide default, so locale-sensitive formatting
        // elsewhere in the process uses tr-TR.
        Locale.setDefault(locale);
        config.locale = locale;
        config.setLayoutDirection(locale);
        getApplicationContext().getResources().updateConfiguration(config, null);
    }

    @Override
    public void onCreate() {
        setTurkishLocale();
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        RequestManager.RequestConstants.apiBaseUrl = "https://api.portal.example/api/";
        RequestManager.RequestConstants.webBaseUrl = "https://portal.example/";
        // Defaults.timeoutMs is 30 * 1000, so requests get a 30,000 ms timeout; it is set before
        // AppInitializer.init runs.
        RequestManager.RequestConstants.timeoutMs = Defaults.timeoutMs;
        AppInitializer.init(this);
    }
}
