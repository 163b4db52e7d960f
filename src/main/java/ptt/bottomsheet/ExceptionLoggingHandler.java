package ptt.bottomsheet;

import Hc.a_2;
import Hc.f_2;
import Wd.C_2;

/**
 * 코루틴에서 발생한 예외를 로그로 남기는 예외 핸들러.
 */
public final class ExceptionLoggingHandler extends a_2 implements C_2 {

    /**
     * Only logs the throwable; the coroutine context is ignored and nothing is rethrown.
     */
    @Override
    public final void K0(f_2 coroutineContext, Throwable th) {
        MainBottomSheetViewModel.log.error(new ErrorLogMessage(th));
    }

    public ExceptionLoggingHandler(f_2.b_2 key) {
        super(key);
    }
}
