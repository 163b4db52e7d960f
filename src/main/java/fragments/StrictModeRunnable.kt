/*
 * Wraps one of two deferred actions as a Runnable: logging and throwing a fragment strict-mode
 * violation, or opening a URI in an activity. Each secondary constructor sets kind and payload
 * together, so the casts in run match the payload type.
 */
package fragments

import android.net.Uri
import android.util.Log

import androidx.fragment.app.FragmentActivity

import app.links.UriOpener

/**
 * kind 0 logs and rethrows a violation; any other kind opens detail as a URI, with payload as the
 * activity.
 */
class StrictModeRunnable private constructor(

    val kind: Int,
    val payload: Any,
    val detail: String,
) : Runnable {

    constructor(activity: FragmentActivity, uriString: String) : this(1, activity, uriString)

    constructor(detail: String, violation: FragmentStrictModeViolation) : this(0, violation, detail)

    override fun run() {
        when (kind) {
            0 -> {
                val violation = payload as FragmentStrictModeViolation
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in $detail",
                    violation,
                )
                // The violation is logged before it is thrown, so it is recorded even if nothing
                // catches it.
                throw violation
            }

            else -> {
                val uri = Uri.parse(detail)
                UriOpener.openUri(payload as FragmentActivity, uri)
            }
        }
    }
}
