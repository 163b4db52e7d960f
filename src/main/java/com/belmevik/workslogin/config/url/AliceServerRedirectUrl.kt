/*
 * Builds the redirect URL for an AliceAlias: getUrl on ServerUrl takes the prefix from
 * getPrefixPhase, picks the host method by product and passes in path, which puts "/r/" in front
 * of the alias path.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration

class AliceServerRedirectUrl(private val aliceAlias: AliceAlias) : ServerUrl() {

    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            // REAL and CB share one host prefix, and only ALPHA and STAGE get their own.
            Configuration.Phase.REAL, Configuration.Phase.CB -> "alice"
            Configuration.Phase.ALPHA -> "alpha-alice"
            Configuration.Phase.STAGE -> "stage-alice"
        }
    }

    override fun govDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".gov-naverworks.com" + path
    }

    override fun lwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".worksmobile.com" + path
    }

    override fun ncsDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".navercorp.com" + path
    }

    override fun nwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + ".worksmobile.com" + path
    }

    override val path: String
        get() = "/r/" + aliceAlias.path
}
