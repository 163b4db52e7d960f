package app.fields;

/**
 * What FieldFilter.getOwner returns; no member of it is called.
 */
public interface FieldOwner {
}
