/*
 * Declares sign-in client operations on top of Api.Client: connecting, authorizing account access,
 * requesting sign-out and setting callbacks, with no behavior of its own.
 */
package signin;

import com.google.android.gms.common.internal.IAccountAccessor;

import signin.internal.SignInCallbacks;

public interface SignInClient
    extends com.google.android.gms.common.api.Api.Client
{

    public abstract void authorizeAccess(IAccountAccessor accessor, boolean enabled);

    public abstract void connect();

    public abstract void requestSignOut();

    public abstract void setSignInCallbacks(SignInCallbacks callbacks);
}
