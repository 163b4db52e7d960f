/*
 * Accessor contract that reads a field's current value and its default value from an owning
 * object.
 */
package app.fields;

public interface FieldAccessor<Object, Field> extends kotlinx.datetime.internal.format.Accessor<Object, Field>  {
  Field getFieldValue(Object self);

  Field getDefaultValue(Object self);
}
