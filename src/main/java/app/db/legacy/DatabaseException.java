/*
 * An IOException that wraps another throwable as its cause and is marked deprecated.
 */
package app.db.legacy;

import java.io.IOException;

@Deprecated
public final class DatabaseException extends IOException {
  public DatabaseException(Throwable cause) {
    super(cause);
  }
}
