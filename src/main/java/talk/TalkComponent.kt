package talk

import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.api.PttApiClient
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import ptt.policy.AppPolicyManager
import ptt.signaling.PttSignalingManager

/**
 * What the PTT component hands out: the engine, its signaling and API client, and the policy.
 */
interface TalkComponent {
    fun pttRepository(): PttSignalingManager
    fun pttApiClient(): PttApiClient
    fun pttEngine(): PttEngine
    fun policyRepository(): AppPolicyManager
    fun policyApiClient(): PolicyApiClient
}
