/*
 * Gives the join page URL for the lw and nw products, both ending in "/join/type"; gov and ncs get
 * an empty string, which getUrl leaves empty.
 */
package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration

class JoinNcpServerUrl : ServerUrl() {

    override fun getPrefixPhase(phase: Configuration.Phase): String? {
        return when (phase) {
            Configuration.Phase.ALPHA -> "beta-"
            else -> ""
        }
    }

    override fun govDomainUrl(prefixPhase: String?, path: String): String {
        return ""
    }

    override fun lwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "www.rennedex.com" + path
    }

    override fun ncsDomainUrl(prefixPhase: String?, path: String): String {
        return ""
    }

    override fun nwDomainUrl(prefixPhase: String?, path: String): String {
        return "https://" + prefixPhase + "www.rennedex.com" + path
    }

    override val path: String
        get() = "/join/type"
}
