/*
 * Builds the URL for an AliceAlias with the same prefixes and hosts as AliceServerRedirectUrl,
 * except that path is "/" plus the alias path with no "/r" segment.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.AliceAlias
import com.belmevik.workslogin.config.Configuration

class AliceServerUrl(private val aliceAlias: AliceAlias) : ServerUrl() {

    /**
     * Every phase maps to a non-null prefix, so the host methods never concatenate a null here.
     */
    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            Configuration.Phase.ALPHA -> "alpha-alice"
            Configuration.Phase.STAGE -> "stage-alice"
            Configuration.Phase.REAL, Configuration.Phase.CB -> "alice"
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
        get() = "/" + aliceAlias.path
}
