/*
 * Runs a caller's block inside a transaction taken from the driver, rejecting nesting when asked.
 * It records whether the block returned normally and what it threw or returned, ends the
 * transaction, and hands the outcome to the base class's finishing step.
 */
package app.db;

import kotlin.jvm.functions.Function1;
import value.Driver;

public abstract class TransactionRunner extends TransacterBase implements ContextChecker {
  public final void runInTransaction(Function1 block, boolean noEnclosing) {
    ContextChecker.Transaction transaction = (ContextChecker.Transaction) this.getDriver().newTransaction().value;
    ContextChecker.Transaction enclosing = transaction.getEnclosingTransaction();

    // Nesting is refused only when the caller passes true; otherwise a block may run inside an
    // enclosing transaction.
    if (enclosing != null && noEnclosing) {
      throw new IllegalStateException("Already in a transaction".toString());
    }

    Throwable postThrow = null;
    Object result = null;
    try {
      // The owner is set inside the try, so a failure here is captured like a failure of the
      // block.
      transaction.setOwner(this);
      result = block.invoke(new TransactionScope2<>(transaction));
      // This is reached only if the block returns without throwing, so a failed block leaves the
      // flag unset.
      transaction.successful = true;
    } catch (Throwable thrown) {
      postThrow = thrown;
    }

    // A failure of the block is not rethrown here; it is passed on together with the result.
    transaction.endTransaction();
    // The transaction is ended first, then the finishing step receives the enclosing transaction,
    // any captured throwable and the block's result, which stays null when the block threw.
    this.finishTransaction(transaction, enclosing, postThrow, result);
  }

  public TransactionRunner(Driver driver) {
    super(driver);
  }
}
