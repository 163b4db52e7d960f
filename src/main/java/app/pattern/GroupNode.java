/*
 * Fixes its child grammar at construction and exposes it through HasGrammar; the child cannot be
 * replaced afterwards.
 */
package app.pattern;

/** Grammar wrapping a single child grammar. */
public final class GroupNode extends Grammar implements HasGrammar {
  public GroupNode(Grammar grammar) {
    super();
    this.grammar = grammar;
  }

  @Override
  public final Grammar getGrammar() {
    return this.grammar;
  }

  private final Grammar grammar;
}
