/*
 * Immutable value object of sign-in settings: every field is final and set once by the private
 * constructor, and the getters only return them, so instances are made solely inside this class,
 * as DEFAULT_OPTIONS is.
 */
package signin;

public final class SignInOptions
    implements com.google.android.gms.common.api.Api.ApiOptions
{
    public static final class Builder
    {
    }


    public static final SignInOptions DEFAULT_OPTIONS;
    private final boolean forceCodeRequested;
    private final boolean serverAuthRequested;
    private final String stringOption;
    /**
     * Boxed Long, so this and secondLongOption can be null, as they are in DEFAULT_OPTIONS;
     * callers unboxing the getters must check for null first.
     */
    private final Long longOption;
    private final Long secondLongOption;
    private final boolean offlineAccessRequested;
    private final boolean idTokenRequested;
    private final String serverClientId;

    /**
     * The argument order differs from the field order. Swapping two flags at a call site compiles
     * silently.
     */
    private SignInOptions(boolean offlineAccessRequested, boolean idTokenRequested, String serverClientId, boolean forceCodeRequested, 
            String stringOption, boolean serverAuthRequested, Long longOption, Long secondLongOption)
    {
        this.offlineAccessRequested = offlineAccessRequested;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
        this.forceCodeRequested = forceCodeRequested;
        this.serverAuthRequested = serverAuthRequested;
        this.stringOption = stringOption;
        this.longOption = longOption;
        this.secondLongOption = secondLongOption;
    }

    public final Long getLongOption()
    {
        return longOption;
    }

    public final String getStringOption()
    {
        return stringOption;
    }

    public final Long getSecondLongOption()
    {
        return secondLongOption;
    }

    public final String getServerClientId()
    {
        return serverClientId;
    }

    public final boolean isForceCodeRequested()
    {
        return forceCodeRequested;
    }

    public final boolean isIdTokenRequested()
    {
        return idTokenRequested;
    }

    public final boolean isOfflineAccessRequested()
    {
        return offlineAccessRequested;
    }

    public final boolean isServerAuthRequested()
    {
        return serverAuthRequested;
    }

    static 
    {
        new Builder();
        // Arguments follow the constructor's order, not the fields': every boolean is false and
        // serverClientId, stringOption and both Longs are null. SignInClientBuilder uses this when
        // it is given null options.
        DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, false, null, null);
    }
}
