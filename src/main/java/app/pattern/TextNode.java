/*
 * Leaf grammar holding a string value that is fixed at construction.
 */
package app.pattern;

public final class TextNode extends Grammar {
  public TextNode(String value) {
    super();
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }

  private final String value;
}
