/*
 * Returns a new BufferWriter, built with the argument 8, on every call.
 */
package app.http.model;

public final class BufferFactory {
   public static BufferWriter create() {
      return new BufferWriter(8);
   }
}
