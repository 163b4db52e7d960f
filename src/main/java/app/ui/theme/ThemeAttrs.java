/*
 * Attribute array holding one theme attribute, resultEnabled, built once in a static initializer.
 */
package app.ui.theme;

import com.rennedex.works.ptt.R;

public final class ThemeAttrs {
  public static final int[] attrs;

  static {
    attrs = new int[] {R.attr.resultEnabled};
  }
}
