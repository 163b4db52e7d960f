/*
 * Coroutine context element that logs each exception it is handed as a SenderErrorLog, at error
 * level, on MobileInfoSender's logger, and ignores the context. The key given to the constructor
 * identifies it within a context.
 */
package mobileinfo;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        MobileInfoSender.getLog().error(new SenderErrorLog(exception));
    }

    public LoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }
}
