package app.chat.members;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import coroutinescore.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that only logs the failure through MessageMemberViewModel's logger
 * and never rethrows it.
 */
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public LoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override // coroutinescore.CoroutineExceptionHandler
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        MessageMemberViewModel.log.error(new ExceptionMessageSupplier(throwable));
    }
}
