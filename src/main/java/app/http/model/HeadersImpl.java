/*
 * Adapts MultiMapImpl to the Headers type, passing the map and case flag straight through and
 * printing as "Headers" followed by its entries.
 */
package app.http.model;

import java.util.Map;
import values.MultiMapImpl;

public final class HeadersImpl extends MultiMapImpl implements Headers {
   @Override
   public final String toString() {
      return "Headers " + this.entries();
   }

   public HeadersImpl(Map map, boolean caseInsensitive) {
      super(map, caseInsensitive);
   }
}
