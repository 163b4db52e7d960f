package app.fields;

/**
 * What a field filter belongs to.
 */
public interface FieldOwner {
}
