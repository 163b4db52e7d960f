package com.belmevik.workslogin.config.url

import com.belmevik.workslogin.config.Configuration
import useragent.ServerEnvironment

/**
 * Subclasses map a phase to a host prefix and build one URL per product. The prefix is
 * concatenated as-is, so it must already include any separator.
 */
abstract class ServerUrl {

    abstract fun getPrefixPhase(phase: Configuration.Phase): String?

    open val path: String
        get() = ""

    abstract fun govDomainUrl(prefixPhase: String? = null, path: String): String

    abstract fun lwDomainUrl(prefixPhase: String? = null, path: String): String

    abstract fun ncsDomainUrl(prefixPhase: String? = null, path: String): String

    abstract fun nwDomainUrl(prefixPhase: String? = null, path: String): String

    /**
     * The prefix is resolved once from the phase, and the product then picks the builder. The when
     * has no else, so a new Product must be handled here. path is the subclass override, or "" by
     * default.
     */
    fun getUrl(config: Configuration): String {
        val prefixPhase = getPrefixPhase(config.phase)
        val url = when (config.product) {
            Configuration.Product.LW -> lwDomainUrl(prefixPhase, path)
            Configuration.Product.NW -> nwDomainUrl(prefixPhase, path)
            Configuration.Product.NCS -> ncsDomainUrl(prefixPhase, path)
            Configuration.Product.GOV -> govDomainUrl(prefixPhase, path)
        }
        // A server on this machine, when one is set, stands in for every phase's and product's
        // host (ServerUrlResolver does the same for the app's servers); a product without this
        // server keeps its empty URL.
        val localUrl = ServerEnvironment.getLocalServerUrl()
        return if (url.isEmpty() || localUrl.isEmpty()) url else localUrl + path
    }
}
