/*
 * Polls the handler's flags about once a second and emits one LogoutResult: the recorded error,
 * Success, or a timeout Failure if neither flag is set by the fourth check.
 */
package app.auth.logout

import com.belmevik.workslogin.model.Error
import com.belmevik.workslogin.model.LogoutResult
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlin.time.Duration.Companion.milliseconds

/**
 * 로그아웃 결과를 폴링하여 최종 결과를 emit하는 코루틴 부류.
 */
internal class CheckLogoutCoroutine(private val handler: LogoutWebViewHandler) {

    suspend fun collect(collector: FlowCollector<LogoutResult>) {
        var loop = 0
        while (true) {
            // Checks run at roughly 0, 1, 2 and 3 seconds, and only the fourth can time out.
            loop++
            if (handler.hasError || handler.logoutSucceeded || loop > 3) {
                // hasError is tested first, so an error wins even if the success page also
                // started.
                if (handler.hasError) {
                    collector.emit(LogoutResult.Failure(handler.logoutError))
                } else {
                    when {
                        handler.logoutSucceeded -> {
                            LogoutWebViewHandler.log.a(LogoutSuccessMessage())
                            collector.emit(LogoutResult.Success)
                        }
                        else -> {
                            LogoutWebViewHandler.log.i(LogoutTimeoutMessage())
                            collector.emit(LogoutResult.Failure(Error(message = "Logout Failed - timeout")))
                        }
                    }
                }

                // Cancelling the running job makes the next delay throw CancellationException,
                // ending the loop after a single emit.
                currentCoroutineContext().job.cancel()
            }

            delay(1000.milliseconds)
        }
    }
}
