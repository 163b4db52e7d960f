/*
 * Parses a string into an untyped result; Companion only points at a shared Defaults instance that
 * has no other members.
 */
package app.time.format;

public interface Parser<T> {
   Defaults Companion = Defaults.INSTANCE;

   Object parse(String input);

   public static final class Defaults {
      public static final Defaults INSTANCE = new Defaults();
   }
}
