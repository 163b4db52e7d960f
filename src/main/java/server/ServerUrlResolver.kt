package server

import com.rennedex.works.ptt.core.network.url.ServerType
import useragent.ServerEnvironment

object ServerUrlResolver {

    fun resolveUrl(serverUrl: ServerUrls): String {
        // A server on this machine, when one is set, stands in for every environment's address.
        val localUrl = serverUrl.localUrl()
        if (localUrl.isNotEmpty()) {
            return localUrl
        }
        return when (ServerEnvironment.getCurrentServerType()) {
            ServerType.ALPHA -> serverUrl.alphaUrl()
            ServerType.STAGE -> serverUrl.stageUrl()
            ServerType.REAL -> serverUrl.realUrl()
            // With no server type set, the result is an empty string rather than any environment's
            // URL.
            null -> ""
        }
    }

}
