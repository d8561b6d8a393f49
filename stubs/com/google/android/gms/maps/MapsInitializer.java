// Stand-in for the Google Maps SDK renderer: there is nothing to load, so initialize succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0 (ConnectionResult.SUCCESS). */
    public static synchronized int initialize(Context context) {
        // The context is never read and nothing is checked, whereas the SDK checks Google Play
        // services before it answers.
        return 0;
    }
}
