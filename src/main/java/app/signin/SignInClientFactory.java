/*
 * Supplies the Play services API layer with a builder that creates the sign-in client. The options
 * object carries nothing, so each client is set up from the client settings alone.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Builds the sign-in client for the default options, with the extras that the client settings
 * carry.
 */
public final class SignInClientFactory extends Api.AbstractClientBuilder<SignInClientImpl, app.signin.NoOptions> {
  /**
   * Each call builds a new client. The options argument is ignored, and both listeners are passed
   * straight to that client.
   */
  @Override
  public final SignInClientImpl buildClient(Context context,
                                            Looper looper,
                                            ClientSettings clientSettings,
                                            app.signin.NoOptions options,
                                            GoogleApiClient.ConnectionCallbacks connectedListener,
                                            GoogleApiClient.OnConnectionFailedListener failedListener) {
    // The extras bundle is derived from clientSettings and rebuilt on every call.
    return new SignInClientImpl(context, looper, true, clientSettings,
        SignInClientImpl.createBundleFromClientSettings(clientSettings), connectedListener, failedListener);
  }
}
