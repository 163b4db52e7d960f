/*
 * Filter that decides whether a target is accepted and reports its owner.
 */
package app.fields;

public interface FieldFilter<Target> {

  boolean accepts(Target field);

  FieldOwner getOwner();
}
