/*
 * Gives the join server URL for the lw and nw products only; gov and ncs return an empty string,
 * which getUrl keeps empty even when a local server is set.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

class JoinGsaasServerUrl : ServerUrl() {

    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            // REAL and CB fall to the else branch and share the plain "join" prefix.
            Configuration.Phase.ALPHA -> "alpha-join"
            Configuration.Phase.STAGE -> "stage-join"
            else -> "join"
        }
    }

    override fun govDomainUrl(prefixPhase: String?, path: String): String {
        return ""
    }

    override fun lwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".worksmobile.com"
    }

    override fun ncsDomainUrl(prefixPhase: String?, path: String): String {
        return ""
    }

    override fun nwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".worksmobile.com"
    }
}
