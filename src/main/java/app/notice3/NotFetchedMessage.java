/*
 * A deferred message that returns the same fixed text on every call.
 */
package app.notice3;

import kotlin.jvm.functions.Function0;

public final class NotFetchedMessage implements Function0 {
  @Override
  public final Object invoke() {
    return "Not fetched. don't have enough time";
  }
}
