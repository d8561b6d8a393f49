package signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

import signin.SignInClient;
import signin.SignInOptions;

/**
 * Stand-in for Play services' sign-in client (com.google.android.gms.signin.internal.SignInClientImpl),
 * which talks to the sign-in service of the Google Play services app. There is no such service here:
 * this client keeps its options and what it is told in plain fields, and signs no one in.
 */
public class SignInClientImpl implements SignInClient {
    public final SignInOptions options;
    private final boolean requiresSignIn;
    public boolean connected;
    public SignInCallbacks signInCallbacks;
    public IAccountAccessor accessor;

    /**
     * The context, looper, settings and both listeners are dropped, so no connection or failure
     * callback ever fires, unlike Play services, whose client reports the outcome of connect()
     * through them.
     */
    public SignInClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings, SignInOptions options,
                            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failureListener) {
        this.requiresSignIn = requiresSignIn;
        this.options = options;
    }

    @Override public void authorizeAccess(IAccountAccessor accessor, boolean enabled) { this.accessor = enabled ? accessor : null; }
    /**
     * Marks the client connected at once, while the Play services client binds to its service
     * first and counts as connected only after that.
     */
    @Override public void connect() { connected = true; }
    @Override public void requestSignOut() { accessor = null; }
    @Override public void setSignInCallbacks(SignInCallbacks callbacks) { signInCallbacks = callbacks; }

    // The base client members (Api.Client), answered from the fields above.
    @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) { connect(); }
    @Override public void disconnect() { connected = false; }
    @Override public void disconnect(String reason) { disconnect(); }
    @Override public boolean isConnected() { return connected; }
    @Override public boolean isConnecting() { return false; }
    @Override public int getMinApkVersion() { return 0; }
    @Override public Intent getSignInIntent() { return null; }
    @Override public IBinder getServiceBrokerBinder() { return null; }
    @Override public String getEndpointPackageName() { return null; }
    @Override public String getLastDisconnectMessage() { return null; }
    @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { requestSignOut(); }
    @Override public boolean providesSignIn() { return true; }
    @Override public boolean requiresAccount() { return false; }
    @Override public boolean requiresGooglePlayServices() { return false; }
    @Override public boolean requiresSignIn() { return requiresSignIn; }
    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
