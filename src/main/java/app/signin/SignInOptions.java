package app.signin;

/**
 * Options type that the sign-in builder casts its options argument to.
 */
public final class SignInOptions implements com.google.android.gms.common.api.a_2.c_2 {
  @Override
  public final boolean equals(Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
