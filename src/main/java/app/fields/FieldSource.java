/*
 * Supplies a parser structure and a formatter structure for one target type.
 */
package app.fields;

public interface FieldSource<T> {
  kotlinx.datetime.internal.format.parser.ParserStructure<T> getLookup();

  kotlinx.datetime.internal.format.formatter.FormatterStructure<T> getFilter();
}
