/*
 * Grammar node holding the two end characters of a character range as public final fields.
 */
package app.pattern;

public final class RangeNode extends Grammar {
  public RangeNode(char from, char to) {
    super();
    this.from = from;
    this.to = to;
  }

  public final char from;
  public final char to;
}
