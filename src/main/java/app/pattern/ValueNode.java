package app.pattern;

/** Leaf grammar holding a string value. */
public final class ValueNode extends Grammar {
  private String value;
  /**
   * Returns the leaf string as stored, with no formatting or escaping.
   */
  public final String getValue() {
    return this.value;
  }
}
