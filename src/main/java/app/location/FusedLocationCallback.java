package app.location;

import android.os.IInterface;

/**
 * Callback for the fused location provider's results, handed across a Binder under the descriptor
 * "com.google.android.gms.location.internal.IFusedLocationProviderCallback".
 */
public interface FusedLocationCallback extends IInterface {
}
