/*
 * A throwable that carries a value, read through its getter; here the field is set only to null,
 * so getValue always returns null.
 */
package app.db;

public final class TransactionException extends Throwable {

  private final Object value = null;

  public final Object getValue() {
    return this.value;
  }
}
