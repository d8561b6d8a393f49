/*
 * Builds the client behind SignIn.API, turning the options object handed over by the Api framework
 * into a SignInClientImpl.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder
{

    SignInClientBuilder()
    {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener)
    {
        SignInOptions options = (SignInOptions)obj;
        // A null options object falls back to DEFAULT_OPTIONS, so the client never gets null
        // options; a non-null object of another type throws ClassCastException at the cast above.
        if (options == null)
        {
            options = SignInOptions.DEFAULT_OPTIONS;
        }
        return new SignInClientImpl(context, looper, true, settings, options, callbacks, failureListener);
    }
}
