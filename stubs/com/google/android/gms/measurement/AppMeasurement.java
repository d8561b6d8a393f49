package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics measurement service (play-services-measurement's AppMeasurement),
 * which sends events and user properties to Google's servers. Here the service only keeps what
 * reaches it, in memory: the events, the user properties and the data-collection flag. The member
 * names are the ones analytics.FirebaseEventLogger calls.
 */
public class AppMeasurement {
    /** The service made by the last {@link #getInstance(Context, Bundle)}. */
    public static AppMeasurement last;
    /** One entry per event or property that reached the service: {origin, name, bundle or value}. */
    public final List<Object[]> events = new ArrayList<>();
    public final List<Object[]> userProperties = new ArrayList<>();
    public boolean dataCollectionEnabled;

    private AppMeasurement(Bundle options) {
        this.dataCollectionEnabled = options.getBoolean("dataCollectionDefaultEnabled", true);
    }

    /** Makes the service for the app; the options may carry "dataCollectionDefaultEnabled". */
    public static AppMeasurement getInstance(Context context, Bundle options) {
        last = new AppMeasurement(options);
        return last;
    }

    /** Turns data collection on or off. */
    public final void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }

    public void setUserPropertyInternal(String origin, String name, Object value) {
        userProperties.add(new Object[] {origin, name, value});
    }
}
