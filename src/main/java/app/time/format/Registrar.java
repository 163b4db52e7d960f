/*
 * A NumericBuilder that also accepts field sources; its static helper registers a new
 * DefaultHandler wrapped in a DescriptorLeaf.
 */
package app.time.format;

import app.fields.DescriptorLeaf;
import app.fields.FieldSource;

public interface Registrar extends FormatBuilder.NumericBuilder {
   void register(FieldSource<? super AmPmFields> source);

   public static final class Defaults {
      public static void addDefaultHandler(Registrar registrar) {
         registrar.register(new DescriptorLeaf<>(new DefaultHandler()));
      }
   }
}
