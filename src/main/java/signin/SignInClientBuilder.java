package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c_2;

final class SignInClientBuilder extends a_2.a_3
{

    SignInClientBuilder()
    {
    }

    @Override
    public final a_2.f_2 c(Context context, Looper looper, t0.d_2 settings, Object obj, c_2.b_2 callbacks, c_2.c_3 failureListener)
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
