package app.fields;

/**
 * Groups one field descriptor with its filter and lookup for a target.
 */
public interface FieldRegistry<Target> {
  FieldDescriptor<Target, ?> getField();

  ke.u_2<Target> getFilter();

  je.e_2<Target> getLookup();

}
