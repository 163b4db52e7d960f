package app.signin;

import com.google.android.gms.common.api.Scope;

public final class SignInConstants {

  public static final com.google.android.gms.common.api.a_2.f_2<com.google.android.gms.signin.internal.a_2> CLIENT_KEY =
      new com.google.android.gms.common.api.a_2.f_2<>();
  public static final SignInClientFactory CLIENT_FACTORY = new SignInClientFactory();

  static {
    // Runs once, when the class is first initialized; these objects are not stored.
    new SignInClientBuilder();
    new Scope(1, "profile");
    new Scope(1, "email");
  }
}
