/*
 * A single-method test that answers whether a given Candidate matches.
 */
package app.http.model;

public interface Predicate2 {
   boolean matches(Candidate candidate);
}
