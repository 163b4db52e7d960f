/*
 * Contract that reports whether a given input string matches.
 */
package app.pattern;

public interface StringMatcher {
  boolean match(String input);
}
