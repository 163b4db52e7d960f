/*
 * Coroutine exception handler that logs every throwable it receives through the member view
 * model's logger. It ignores the context the coroutine failed in.
 */
package app.chat.members;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * The key goes straight to the context element and identifies this handler inside a coroutine
     * context.
     */
    public LoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        MessageMemberViewModel.log.error(new ExceptionMessageSupplier(throwable));
    }
}
