/*
 * Grammar node that exposes a single child grammar through HasGrammar.
 */
package app.pattern;

public final class DelegateNode extends Grammar implements HasGrammar {
  @Override
  public final Grammar getGrammar() {
    return this.grammar;
  }

  private Grammar grammar;
}
