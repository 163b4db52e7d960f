/*
 * Wraps one transaction so it can be handed to a transaction block as its scope; it keeps the
 * reference privately.
 */
package app.db;

public final class TransactionScope2<R> implements TransactionScope {
  private final ContextChecker.Transaction transaction;

  public TransactionScope2(ContextChecker.Transaction transaction) {
    this.transaction = transaction;
  }
}
