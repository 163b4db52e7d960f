package app.pattern;

/** Grammar that has a single sub grammar. */
public interface HasGrammar {
  /**
   * Returns the single sub grammar that a wrapping node holds.
   */
  Grammar getGrammar();
}
