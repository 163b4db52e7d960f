/*
 * Describes one field by its name, accessor, filter and default value.
 */
package app.fields;

public interface FieldDescriptor<Target, Type> {
  String getName();

  FieldAccessor<Target, Type> getAccessor();

  FieldFilter<Target> getFilter();

  Type getDefaultValue();
}
