/*
 * Stand-in for the Fabric SDK entry point (io.fabric.sdk.android.Fabric), which is not served.
 * Crash reporting is not rebuilt: with(...) only keeps the context and the kits it was given.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private final Context context;
    private final Object[] kits;

    private Fabric(Context context, Object[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric(context, kits);
    }
}
