/*
 * Stand-in for the Fabric SDK entry point (io.fabric.sdk.android.Fabric), which is not served.
 * Crash reporting is not rebuilt: with(...) takes the context and the kits and starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
