/*
 * Checks that a selection of users and groups stays within a 200-member limit and reports problems
 * through a Listener. checkMemberCount rejects more than 200 domain groups at once. Otherwise it
 * merges user and domain-group ids with the signed-in user's id and removes duplicates. With no
 * reference users or groups it decides locally and runs WarningSelectAction on the main
 * dispatcher; otherwise it sends a MemberCountRequest and collects the reply with
 * MemberCountCollector, sending flow errors to BigChannelErrorHandler. Those steps call back
 * through the companion's handleError and getListener. Messages are silently dropped until
 * setListener has been called.
 */
package app.contact2

import account.AccountSession
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.data.MemberCountRequest
import com.rennedex.works.feature.contact.data.Selectee
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import network.logging.NetworkLogger.Companion.isNetworkError
import java.util.ArrayList

class MemberCountChecker(
    context: Activity,
    accountManager: AccountSession,
    private val contactsApi: ContactsApiClient,
) : DefaultLifecycleObserver {

    private var bigChannelAlert: AlertDialog? = null
    private var listener: Listener? = null
    private val context: Context = context
    private val accountManager: AccountSession = accountManager


    /**
     * Network failures get the connection message and any other failure gets the generic
     * check-failed message; BigChannelErrorHandler reaches this through the companion's
     * handleError.
     */
    private fun handleError(e: Throwable) {
        if (e.isNetworkError()) {
            listener?.showMessage(R.string.network_unavailable_message)
        } else {
            listener?.showMessage(R.string.ptt_failed_to_check_number_of_channel)
        }
    }

    suspend fun checkMemberCount(
        users: ArrayList<Selectee>,
        refUsers: ArrayList<Selectee>,
        refGroups: ArrayList<Selectee>,
        domainGroups: List<Selectee>,
    ) {
        // 도메인 그룹이 200개를 초과하는지 검사
        if (domainGroups.size > 200) {
            // This returns before any ids are merged, so 201 domain groups are rejected even when
            // users is empty.
            notifyLimitExceeded()
            return
        }

        // 사용자와 도메인 그룹의 id에 내 계정 id를 합쳐 중복 제거
        val mergedList = (users.asSequence() + domainGroups.asSequence()).map(SelecteeIdMapper.instance).toList()

        // The signed-in user goes first and is counted in the total. distinct drops repeated ids,
        // so 199 users, one domain group and the user give 201 and exceed the limit only when all
        // are different.
        val display = accountManager.userId
        val memberIds = (listOf(display) + mergedList).distinct()

        // 참조 사용자와 그룹이 없으면 서버 조회 없이 인원 수만 검사
        if (refUsers.isEmpty() && refGroups.isEmpty()) {
            // The list holds distinct ids including the signed-in user, so 200 ids pass and 201
            // exceed the limit.
            val exceeded = memberIds.size > 200
            // The action runs on the main dispatcher, and this call suspends until the action
            // finishes.
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, WarningSelectAction(exceeded, this, null) as suspend CoroutineScope.() -> Any?)
            return
        }

        // memberIds already includes the signed-in user, while the reference ids are sent as
        // mapped, without removing duplicates.
        val request = MemberCountRequest(
            memberIds.toMutableList(),
            refUsers.map(SelecteeIdMapper.instance).toMutableList(),
            refGroups.map(SelecteeIdMapper.instance).toMutableList(),
            WORKS_AT_TYPE,
        )
        @Suppress("UNCHECKED_CAST")
        val onError = BigChannelErrorHandler(this, null) as suspend FlowCollector<Any?>.(Throwable) -> Unit
        // catch handles only exceptions raised upstream of it, so an exception thrown inside
        // MemberCountCollector is not routed to BigChannelErrorHandler.
        contactsApi.memberCount(request)
            .catch(onError)
            .collect(MemberCountCollector<Any?>(this))

    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * This runs only when the checker is registered as an observer of a lifecycle.
     */
    override fun onStop(owner: LifecycleOwner) {
        bigChannelAlert?.dismiss()
    }


    /**
     * The limit is passed as the literal "200" for the message's format argument, matching the
     * number checked in checkMemberCount.
     */
    fun notifyLimitExceeded() {
        listener?.showMessage(R.string.ptt_big_channel_alert_select_exceeded, "200")
    }


    interface Listener {
        fun onCancel()
        fun showMessage(resId: Int, vararg formatArgs: Any)
    }

    companion object {
        /**
         * This fixed value is sent as the type field of every MemberCountRequest.
         */
        private const val WORKS_AT_TYPE = "worksat"

        /** For the checker's coroutine steps (BigChannelErrorHandler). */
        @JvmStatic
        fun handleError(checker: MemberCountChecker, e: Throwable) = checker.handleError(e)

        /** For the checker's coroutine steps (WarningSelectAction). */
        @JvmStatic
        fun getListener(checker: MemberCountChecker): Listener? = checker.listener
    }
}
