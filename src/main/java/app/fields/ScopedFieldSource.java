/*
 * Marker subtype of FieldSource that adds no members of its own.
 */
package app.fields;

public interface ScopedFieldSource<T> extends FieldSource<T> {}
