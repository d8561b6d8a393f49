package signin;

import t0.l_2;

/**
 * Sign-in client contract; implementations also satisfy the base client interface.
 */
public interface SignInClient
    extends com.google.android.gms.common.api.a_2.f_2
{

    public abstract void authorizeAccess(l_2 accessor, boolean enabled);

    public abstract void connect();

    public abstract void requestSignOut();

    public abstract void setSignInCallbacks(o1.e_2 callbacks);
}
