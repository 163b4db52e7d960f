/*
 * Gives the auth server's base URL for each phase and product; the prefix from getPrefixPhase is
 * joined straight onto the host name, and each host method returns scheme and host only, with
 * nothing taken from path.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

class AuthServerUrl : ServerUrl() {

    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-"
            Configuration.Phase.STAGE -> "stage-"
            // REAL's empty prefix makes the host begin with "auth" itself.
            Configuration.Phase.REAL -> ""
            Configuration.Phase.CB -> "cb-works-"
        }
    }

    override fun govDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "auth.gov-naverworks.com"
    }

    override fun lwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "auth.worksmobile.com"
    }

    override fun ncsDomainUrl(prefixPhase: String?, path: String): String {
        var prefixPhase = prefixPhase
        // Example: CB gives cb-works-auth, while ALPHA gives alpha-enterprise-auth and REAL plain
        // enterprise-auth, each followed by the ncs host suffix.
        if (prefixPhase == "cb-works-") {
            prefixPhase = prefixPhase + "auth"
        } else {
            prefixPhase = prefixPhase + "enterprise-auth"
        }
        return "https://" + prefixPhase + ".navercorp.com"
    }

    override fun nwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "auth.worksmobile.com"
    }
}
