package app.signin;

/**
 * Sign-in client: a result callback and disconnect on top of the base client.
 */
public interface SignInClient extends com.google.android.gms.common.api.a_2.e_2 {
    void setResultCallback(com.google.android.gms.signin.internal.f_2 listener);

    void disconnect();
}
