/*
 * Coroutine exception handler that wraps each uncaught exception in ErrorLogMessage and writes it
 * to the static log of MainBottomSheetViewModel; handling ends after logging, with nothing
 * rethrown.
 */
package ptt.bottomsheet;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * 코루틴에서 발생한 예외를 로그로 남기는 예외 핸들러.
 */
public final class ExceptionLoggingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        MainBottomSheetViewModel.log.error(new ErrorLogMessage(th));
    }

    public ExceptionLoggingHandler(CoroutineContext.Key<?> key) {
        super(key);
    }
}
