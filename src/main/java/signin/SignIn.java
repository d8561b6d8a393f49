package signin;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.a_2.a_3;
import com.google.android.gms.common.api.a_2.g_2;

public final class SignIn
{

    public static final a_2<SignInOptions> API;
    public static final a_3<o1.a_2, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();
    private static final g_2<o1.a_2> CLIENT_KEY = new g_2<>();
    private static final a_3<o1.a_2, Object> INTERNAL_CLIENT_BUILDER = new InternalClientBuilder();
    private static final a_2<Object> INTERNAL_API;
    private static final g_2<o1.a_2> INTERNAL_CLIENT_KEY;
    private static final Scope PROFILE_SCOPE = new Scope("profile");
    private static final Scope EMAIL_SCOPE = new Scope("email");

    static 
    {
        // This key must be assigned before INTERNAL_API is built on the next line. Static
        // initializers run in textual order, so swapping the lines would pass a null key.
        INTERNAL_CLIENT_KEY = new g_2<>();
        INTERNAL_API = new a_2<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
        // CLIENT_BUILDER and CLIENT_KEY are field initializers above this block, so they are
        // already set here.
        API = new a_2<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    }
}
