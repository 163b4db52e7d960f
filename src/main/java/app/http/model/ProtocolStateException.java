/*
 * An IllegalStateException subtype that always carries both a message and a cause.
 */
package app.http.model;

public final class ProtocolStateException extends IllegalStateException {
   public ProtocolStateException(String message, Throwable cause) {
      super(message, cause);
   }
}
