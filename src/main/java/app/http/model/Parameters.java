/*
 * Parameters is a MultiMap type whose Defaults holder keeps one shared EmptyParameters instance,
 * reachable through Companion or getEmpty.
 */
package app.http.model;

import values.MultiMap;

public interface Parameters extends MultiMap {
   Parameters.Defaults Companion = Parameters.Defaults.INSTANCE;

   final class Defaults {
      public static final Parameters.Defaults INSTANCE = new Parameters.Defaults();
      private static final Parameters Empty = EmptyParameters.INSTANCE;

      public static Parameters getEmpty() {
         return Empty;
      }
   }
}
