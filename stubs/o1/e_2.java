package o1;

/**
 * Stand-in for Play services' internal sign-in callbacks interface (the AIDL interface that
 * signin.SignInClient.setSignInCallbacks takes). No caller invokes anything on it.
 */
public interface e_2 {
}
