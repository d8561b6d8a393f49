package signin.internal;

/**
 * Stand-in for Play services' internal sign-in callbacks interface (the AIDL interface that
 * signin.SignInClient.setSignInCallbacks takes). No caller invokes anything on it.
 */
public interface SignInCallbacks {
}
