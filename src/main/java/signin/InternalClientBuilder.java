package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.c_2;

final class InternalClientBuilder extends a_2.a_3
{

    InternalClientBuilder()
    {
    }

    @Override
    public final a_2.f_2 c(Context context, Looper looper, t0.d_2 settings, Object obj, c_2.b_2 callbacks, c_2.c_3 failureListener)
    {
        // This always throws, so building a client through INTERNAL_API fails with
        // NoSuchMethodError.
        throw new NoSuchMethodError();
    }
}
