/*
 * Gives the contact web server's base URL for each phase and product, with the phase prefix placed
 * straight before "contact" in the host and nothing taken from path. STAGE's prefix ends in a dot,
 * so for lw, ncs and nw it forms its own subdomain level.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

class ContactWebServerUrl : ServerUrl() {

    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-"
            Configuration.Phase.STAGE -> "stage."
            Configuration.Phase.REAL -> ""
            Configuration.Phase.CB -> "cb."
        }
    }

    override fun govDomainUrl(prefixPhase: String?, path: String): String {
        // The gov domain uses "stage-" instead of the "stage." prefix
        var prefix = prefixPhase
        // The check is case-sensitive and only STAGE's prefix starts with "stage", so ALPHA, REAL
        // and CB pass through unchanged.
        if (prefix != null && prefix.startsWith("stage", false)) {
            prefix = "stage-"
        }
        return "https://" + prefix + "contact.gov-naverworks.com"
    }

    override fun lwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "contact.worksmobile.com"
    }

    override fun ncsDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "contact.navercorp.com"
    }

    override fun nwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "contact.worksmobile.com"
    }
}
