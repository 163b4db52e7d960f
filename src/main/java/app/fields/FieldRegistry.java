package app.fields;

/**
 * Groups a field descriptor with a formatter structure and a parser structure for the same target
 * type.
 */
public interface FieldRegistry<Target> {
  FieldDescriptor<Target, ?> getField();

  kotlinx.datetime.internal.format.formatter.FormatterStructure<Target> getFilter();

  kotlinx.datetime.internal.format.parser.ParserStructure<Target> getLookup();

}
