/*
 * Holds one instance that is created in a static initializer when the class is first loaded.
 */
package app.meta;

public final class SingletonHolder {
  public static final SingletonHolder INSTANCE;

  static {
    INSTANCE = new SingletonHolder();
  }
}
