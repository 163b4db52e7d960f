/*
 * Fetches the app policy from the API client, maps the response to a success or failure result,
 * and caches the derived policy in a state flow. The getters read that cached value and fall back
 * to zero or false before any fetch or after a fetch that yielded no policy, so fetchAppPolicy
 * must run first for them to reflect the server.
 */
package ptt.policy

import logging.DefaultLogConfig
import logging.LoggerFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import com.rennedex.works.feature.ptt.policy.data.AppPolicy
import com.rennedex.works.feature.ptt.policy.data.AppPolicyResult

class AppPolicyManager(
    private val policyApiClient: PolicyApiClient
) {
    private val _appPolicyState = MutableStateFlow<AppPolicy?>(null)
    private val appPolicyState: StateFlow<AppPolicy?> = _appPolicyState.asStateFlow()

    suspend fun fetchAppPolicy(): AppPolicyResult {
        val response = policyApiClient
            .getAppPolicyNoErrorHandling()
            .catch {
                logger.error { "fetchAppPolicy occurred error : $it" }
                _appPolicyState.value = null
            }
            .firstOrNull()

        val result = when {
            response?.isSuccess == true -> AppPolicyResult.Success
            // Checked only when not successful: code 401 gives NO_LICENSE, while a null response
            // or any other code gives UNKNOWN.
            response?.code == 401 -> AppPolicyResult.Failure(AppPolicyResult.FailedReason.NO_LICENSE)
            else -> AppPolicyResult.Failure(AppPolicyResult.FailedReason.UNKNOWN)
        }

        val appPolicy: AppPolicy? = response?.toAppPolicy()

        logger.info { "fetchAppPolicy appPolicy : $appPolicy" }
        _appPolicyState.value = appPolicy

        return result
    }

    fun getFreeDurationMins(): Int {
        return appPolicyState.value?.freeDurationMins ?: 0
    }

    fun getFreeSuspensionMins(): Int {
        return appPolicyState.value?.freeSuspensionMins ?: 0
    }

    fun getFreeTrialDays(): Int {
        return appPolicyState.value?.freeTrialDays ?: 0
    }

    fun isAdminUser(): Boolean {
        return appPolicyState.value?.isAdminUser ?: false
    }

    fun isRestricted(): Boolean {
        return appPolicyState.value?.isRestricted ?: false
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AppPolicyManager::class.java, DefaultLogConfig)
    }
}
