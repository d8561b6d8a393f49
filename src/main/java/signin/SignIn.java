/*
 * Holds the sign-in Api definitions as static constants: a public API built from
 * SignInClientBuilder with its client key, and an internal one built from InternalClientBuilder
 * with a key of its own.
 */
package signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Api.AbstractClientBuilder;
import com.google.android.gms.common.api.Api.ClientKey;

import signin.internal.SignInClientImpl;

public final class SignIn
{

    public static final Api<SignInOptions> API;
    public static final AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();
    private static final ClientKey<SignInClientImpl> CLIENT_KEY = new ClientKey<>();
    private static final AbstractClientBuilder<SignInClientImpl, Api.ApiOptions> INTERNAL_CLIENT_BUILDER = new InternalClientBuilder();
    private static final Api<Api.ApiOptions> INTERNAL_API;
    private static final ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY;
    private static final Scope PROFILE_SCOPE = new Scope("profile");
    private static final Scope EMAIL_SCOPE = new Scope("email");

    /**
     * Static initializers run in textual order, so this block sees the builders and CLIENT_KEY
     * already set; moved above those declarations, it would pass nulls to the Api constructors.
     */
    static 
    {
        INTERNAL_CLIENT_KEY = new ClientKey<>();
        INTERNAL_API = new Api<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
        API = new Api<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    }
}
