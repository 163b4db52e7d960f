/*
 * A client builder for the sign-in API, typed to the sign-in client implementation and the sign-in
 * options.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.SignInClientImpl;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.api.GoogleApiClient;

import android.content.Context;
import android.os.Looper;

public final class SignInClientBuilder
    extends Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> {

  @Override
  public final SignInClientImpl buildClient(Context context,
                                                            Looper looper,
                                                            ClientSettings clientSettings,
                                                            SignInOptions options,
                                                            GoogleApiClient.ConnectionCallbacks connectedListener,
                                                            GoogleApiClient.OnConnectionFailedListener failedListener) {
    SignInOptions signInOptions = (SignInOptions) options;
    // Throwing null raises a NullPointerException, so a call to this method never returns a
    // client.
    throw null;
  }
}
