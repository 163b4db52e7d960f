/*
 * Leaf grammar whose value is the regular-expression digit class, written as backslash-d.
 */
package app.pattern;

public final class DigitNode extends Grammar {
  private final String value = "\\d";
  public final String getValue() {
    return this.value;
  }
}
