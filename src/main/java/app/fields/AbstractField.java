/*
 * Base field descriptor whose toString reports the field's name and default value, leaving both
 * getters to subclasses.
 */
package app.fields;

public abstract class AbstractField<Target, Type> implements FieldDescriptor<Target, Type> {

  @Override
  public final String toString() {
    return "The field "
        + getName()
        + " (default value is "
        + getDefaultValue()
        + ")";
  }
}
