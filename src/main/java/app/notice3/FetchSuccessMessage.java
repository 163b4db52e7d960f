/*
 * A deferred message that holds a list of notices and builds its text only when invoked.
 */
package app.notice3;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class FetchSuccessMessage implements Function0 {
  public final List notices;

  public FetchSuccessMessage(List notices) {
    this.notices = notices;
  }

  @Override
  public final Object invoke() {
    // Concatenation uses the list's own string form; a null list prints as "null".
    return "Fetch Success - Notices: " + this.notices;
  }
}
