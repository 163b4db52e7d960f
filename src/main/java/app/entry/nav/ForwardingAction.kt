package app.entry.nav

import com.rennedex.works.ptt.base.entry.RetryFetchAppPolicyRef

/**
 * 전달받은 액션을 그대로 호출하는 래퍼.
 */
class ForwardingAction(private val action: RetryFetchAppPolicyRef) : () -> Unit {
    /**
     * Adapts the retry reference to a plain no-argument function type.
     */
    override fun invoke() {
        action.invoke()
    }
}
