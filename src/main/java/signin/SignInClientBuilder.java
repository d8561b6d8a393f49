package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder
{

    SignInClientBuilder()
    {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener)
    {
        // Any non-null object that is not a SignInOptions makes this cast throw
        // ClassCastException.
        SignInOptions options = (SignInOptions)obj;
        obj = options;
        // Null options fall back to DEFAULT_OPTIONS, so the client never receives null.
        if (options == null)
        {
            obj = SignInOptions.DEFAULT_OPTIONS;
        }
        return new o1.a_2(context, looper, true, settings, ((SignInOptions) (obj)), callbacks, failureListener);
    }
}
