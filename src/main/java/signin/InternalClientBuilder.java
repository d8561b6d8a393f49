/*
 * Client builder whose buildClient always throws NoSuchMethodError, so any Api constructed with
 * it, such as SignIn's internal API, fails whenever a client is built.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class InternalClientBuilder extends Api.AbstractClientBuilder
{

    InternalClientBuilder()
    {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener)
    {
        throw new NoSuchMethodError();
    }
}
