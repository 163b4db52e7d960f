/*
 * Headers is a MultiMap type whose Defaults holder keeps one shared EmptyHeaders instance,
 * reachable through Companion or getEmpty.
 */
package app.http.model;

import values.MultiMap;

public interface Headers extends MultiMap {
   Headers.Defaults Companion = Headers.Defaults.INSTANCE;

   final class Defaults {
      public static final Headers.Defaults INSTANCE = new Headers.Defaults();
      private static final Headers Empty = EmptyHeaders.INSTANCE;

      public static Headers getEmpty() {
         return Empty;
      }
   }
}
