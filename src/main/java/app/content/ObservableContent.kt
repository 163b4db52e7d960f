package app.content

import Wd.i0_2
import Wd.p0_2
import app.content2.d_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlin.coroutines.CoroutineContext

class ObservableContent(
    private val delegate: d_2,
    callContext: p0_2,
    private val listener: suspend (Long, Long) -> Unit
) : d_2.d_3() {

    private val callContext: CoroutineContext = callContext

    /**
     * Resolved once, when this object is built; for e_2 the writer coroutine starts here in
     * callContext, and every call to d() reads this same channel.
     */
    private val content = when (delegate) {
        is d_2.a_2 -> D.I_2.a(delegate.d())
        is d_2.c_2 -> throw Tb.h_2(delegate)
        is d_2.b_2 -> ByteReadChannel.Empty
        is d_2.d_3 -> delegate.d()
        is d_2.e_2 -> i0_2.writer(callContext, autoFlush = true) {
            delegate.d(channel)
        }.channel
    }

    /**
     * The listener gets the delegate's length as its total, which may be null.
     */
    override fun a(): Long? = delegate.a()

    override fun b(): gc.d_2 = delegate.b()

    override fun c(): gc.I_2 = delegate.c()

    // Reports read progress to the listener while the content is consumed.
    override fun d(): ByteReadChannel =
        ec.a_2.a(content, callContext, delegate.a(), listener)
}
