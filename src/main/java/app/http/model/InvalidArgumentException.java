/*
 * An IllegalArgumentException subtype that is built from a message only.
 */
package app.http.model;

public final class InvalidArgumentException extends IllegalArgumentException {
   public InvalidArgumentException(String message) {
      super(message);
   }
}
