// The policy API of the stand-in back end (GET talk/client/ptt/getPolicy): each session's app policy. A
// session without a licence (or one that the auth stand-in does not know or has ended) is answered 401
// (the app's NO_LICENSE); only a test's own call grants one.
package backend

import org.json.JSONArray
import org.json.JSONObject

class PolicyRoutes(private val backend: StubBackend) {
    /** The policy entries (PTT.RESTRICTED_USE, PTT.FREE_TRIAL_DAYS, ...) of each licensed session. */
    private val licensed = mutableMapOf<String, MutableMap<String, String>>()

    fun grantLicence(session: String, policies: Map<String, String>) = synchronized(this) {
        licensed[session] = policies.toMutableMap()
    }

    init {
        backend.route("GET", "talk/client/ptt/getPolicy") { call ->
            val policies = backend.auth.session(call)?.let { synchronized(this) { licensed[it]?.toMap() } }
            val body = if (policies == null) {
                JSONObject().put("code", 401).put("message", "Unauthorized").put("policyList", JSONArray())
            } else {
                JSONObject().put("code", 200).put("message", "success").put("policyList", JSONArray(policies.map { (name, value) ->
                    JSONObject().put("policyName", name).put("policyValue", value)
                }))
            }
            StubBackend.Response(200, body.toString())
        }
    }
}
