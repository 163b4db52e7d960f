package app.ui.theme;

public final class ThemeAttrs {
  public static final int[] attrs;

  static {
    // Single-entry attribute array; index 0 is the only valid position.
    attrs = new int[] {2130969207};
  }
}
