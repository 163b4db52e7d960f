/*
 * Exposes a child grammar and its name through getters; unlike GroupNode, it does not implement
 * HasGrammar.
 */
package app.pattern;

/** Grammar carrying a name. */
public final class NamedNode extends Grammar {
  public final Grammar getGrammar() {
    return this.grammar;
  }

  public final String getName() {
    return this.name;
  }

  private Grammar grammar;
  private String name;
}
