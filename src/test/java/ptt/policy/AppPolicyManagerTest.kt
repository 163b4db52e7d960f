/*
 * Checks AppPolicyManager against the policy routes of the session's back end. Before any licence
 * the fetch fails with NO_LICENSE and the user counts as unrestricted. Once a licence is granted
 * the fetch succeeds and the policy values are read back.
 */
package ptt.policy

import backend.PolicyRoutes
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import com.rennedex.works.feature.ptt.policy.data.AppPolicyResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppPolicyManagerTest {
    private val session = PttSession()

    @After
    fun close() = session.close()

    @Test
    fun aLicensedUsersPolicyIsAppliedAndAnUnlicensedUserGetsNoLicense() = runBlocking {
        val user = session.user(1001)
        // Built as PttSubcomponent builds it (providers 3 and 4).
        val manager = AppPolicyManager(PolicyApiClient(session.retrofit(user).create(PolicyApi::class.java), session.handler()))

        // The user has no licence yet, so the fetch fails with NO_LICENSE.
        assertEquals(AppPolicyResult.Failure(AppPolicyResult.FailedReason.NO_LICENSE), manager.fetchAppPolicy())
        // A failed fetch leaves the user unrestricted.
        assertFalse(manager.isRestricted())

        // Licence values are strings. RESTRICTED_USE 1 reads as restricted, ADMIN_USER 0 as not an
        // admin, and FREE_TRIAL_DAYS 30 comes back as the int 30.
        session.backend.service<PolicyRoutes>().grantLicence(
            session.session(1001), mapOf("PTT.RESTRICTED_USE" to "1", "PTT.FREE_TRIAL_DAYS" to "30", "PTT.ADMIN_USER" to "0"),
        )
        assertEquals(AppPolicyResult.Success, manager.fetchAppPolicy())
        assertTrue(manager.isRestricted())
        assertFalse(manager.isAdminUser())
        assertEquals(30, manager.getFreeTrialDays())
        // No free-duration key is granted, and the manager then reports 0 minutes.
        assertEquals(0, manager.getFreeDurationMins())
    }
}
