/*
 * Holds shared constants for the sign-in API: a client key and a client factory, both created when
 * the class is first initialized.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.SignInClientImpl;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {

  /**
   * One key instance is shared, so every lookup through this constant uses the same key.
   */
  public static final Api.ClientKey<SignInClientImpl> CLIENT_KEY =
      new Api.ClientKey<>();
  public static final SignInClientFactory CLIENT_FACTORY = new SignInClientFactory();

  static {
    new SignInClientBuilder();
    new Scope("profile");
    new Scope("email");
  }
}
