package app.signin;

import android.content.Context;
import android.os.Looper;

/**
 * Builder tied to the sign-in client type, with SignInOptions as its options type.
 */
public final class SignInClientBuilder
    extends com.google.android.gms.common.api.a_2.a_3<com.google.android.gms.signin.internal.a_2, SignInOptions> {

  @Override
  public final com.google.android.gms.common.api.a_2.e_2 a(Context context,
                                                            Looper looper,
                                                            com.google.android.gms.common.internal.c_2 clientSettings,
                                                            com.google.android.gms.common.api.a_2.c_2 options,
                                                            com.google.android.gms.common.api.d_2.a_2 connectedListener,
                                                            com.google.android.gms.common.api.d_2.b_2 failedListener) {
    // The options must be a SignInOptions, or this cast throws ClassCastException.
    SignInOptions signInOptions = (SignInOptions) options;
    throw null;
  }
}
