/*
 * Completion callback that cancels the wrapped job when invoked with a throwable, carrying over
 * its message; a null argument does nothing.
 */
package network.client

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

private class CancelJobOnError(job: CompletableJob) : (Throwable?) -> Unit {
    private val job: Job = job

    override fun invoke(e: Throwable?) {
        if (e != null) {
            job.cancel(CancellationException(e.message))
        }
    }
}
