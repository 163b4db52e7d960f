/*
 * Adapts MultiMapImpl to the Parameters type, passing the map and case flag straight through and
 * printing as "Parameters" followed by its entries.
 */
package app.http.model;

import java.util.Map;
import values.MultiMapImpl;

public final class ParametersImpl extends MultiMapImpl implements Parameters {
   @Override
   public final String toString() {
      return "Parameters " + this.entries();
   }

   public ParametersImpl(Map map, boolean caseInsensitive) {
      super(map, caseInsensitive);
   }
}
