/*
 * Sign-in options whose five fields are all null, shared through one default instance, with
 * equality and hashing fixed by that.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class NoOptions implements Api.ApiOptions {
  /**
   * A single shared instance, since every instance holds the same null fields.
   */
  public static final app.signin.NoOptions DEFAULT = new app.signin.NoOptions();
  private final Long expiryTime = null;
  private final String serverClientId = null;
  private final Long startTime = null;
  private final String tokenKey = null;
  private final String accountName = null;

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof app.signin.NoOptions)) {
      return false;
    } else {
      app.signin.NoOptions value = (app.signin.NoOptions) other;
      // Every field is null on both sides, so any two instances compare equal.
      return Objects.equal(this.accountName, value.accountName) &&
          Objects.equal(this.tokenKey, value.tokenKey) &&
          Objects.equal(this.serverClientId, value.serverClientId) &&
          Objects.equal(this.startTime, value.startTime) &&
          Objects.equal(this.expiryTime, value.expiryTime);
    }
  }

  @Override
  public final int hashCode() {
    // Hash over the fixed default option values.
    Boolean no = Boolean.FALSE;
    // The array never changes, so every instance gets the same hash code, which matches equals
    // treating all instances as equal.
    return Arrays.hashCode(new Object[]{no, no, null, no, no, null, null, null, null});
  }
}
