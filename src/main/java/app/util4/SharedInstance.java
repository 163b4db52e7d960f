/*
 * Class with no members other than one eagerly created shared instance.
 */
package app.util4;

public final class SharedInstance {
  public static final SharedInstance INSTANCE = new SharedInstance();
}
