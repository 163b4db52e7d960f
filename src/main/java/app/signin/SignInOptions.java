/*
 * Sign-in options whose equals and hashCode both throw a NullPointerException, so any comparison
 * or hash of an instance raises it.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions {
  @Override
  public final boolean equals(Object o) {
    throw null;
  }

  @Override
  public final int hashCode() {
    throw null;
  }
}
