package com.rennedex.works.ptt.feature.push.data

import com.rennedex.works.ptt.core.network.url.ServerType
import useragent.ServerEnvironment

/**
 * The push servers a device registers its token with, under the name that the registration server
 * knows in the real and in the stage environment.
 */
enum class PushServerType(private val realName: String, private val stageName: String) {
    FCM("FCM", "FCM_STAGE");

    /** The name in the environment in force: what is registered and what the preference keeps. */
    val value: String
        get() = if (ServerEnvironment.getCurrentServerType() === ServerType.STAGE) stageName else realName

    companion object {
        fun all(): List<PushServerType> = entries

        fun realName(type: PushServerType): String = type.realName

        fun stageName(type: PushServerType): String = type.stageName
    }
}
