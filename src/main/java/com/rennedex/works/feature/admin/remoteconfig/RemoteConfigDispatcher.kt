/*
 * Turns push data into a command by reading the code and alert flag, resolving the RemoteConfig
 * and copying known extras. It then passes them to the DeviceHandler registered in configMap, and
 * does nothing if none is registered.
 */
package com.rennedex.works.feature.admin.remoteconfig

import app.adapter.AuthSessionAdapter
import app.notification.DeviceHandler
import app.remoteconfig.RemoteConfigPack
import com.google.common.collect.ImmutableMap
import javax.inject.Inject
import logging.LoggerFactory
import logging.DefaultLogConfig

/**
 * 푸시로 내려온 명령을 실행하는 처리하는 모듈
 *
 * @property accountManager AuthSessionAdapter
 * @property configMap G_2<RemoteConfig,DeviceHandler>
 *
 */
class RemoteConfigDispatcher @Inject constructor(
    private val accountManager: AuthSessionAdapter,
    private val configMap: ImmutableMap<RemoteConfig, DeviceHandler>
) {
    companion object {
        private val log = LoggerFactory.getLogger(RemoteConfigDispatcher::class.java, DefaultLogConfig)

        private const val CODE_KEY = "code"
        private const val ALERT_KEY = "alert"
    }

    /**
     *   푸시로 내려온 명령을 실행하는 처리하는 모듈
     *
     * @param data MutableMap<String, String>   푸시 데이터
     */
    fun dispatch(data: MutableMap<String, String>) {
        if (data.isEmpty()) {
            return
        }
        // A missing code becomes 0, which matches no entry and so resolves to UNKNOWN; a
        // non-numeric value makes toInt throw NumberFormatException.
        val code = data[CODE_KEY]?.toInt() ?: 0
        // Only "1" turns alert on: "0" or a missing key gives false, while non-numeric text
        // throws.
        val alert = data[ALERT_KEY]?.toInt()?.let { it == 1 } ?: false

        // code로 RemoteConfig를 검색하고, 없으면 UNKNOWN으로 처리합니다.
        val remoteConfig = RemoteConfig.values().find { it.code == code } ?: RemoteConfig.UNKNOWN

        val extras = hashMapOf<String, String>().apply {
            RemoteExtraKey.values().forEach { extraKey ->
                val extraValue = data[extraKey.key]
                // The empty key check skips NONE, and blank or absent values are not copied.
                if (extraKey.key.isNotEmpty() && !extraValue.isNullOrEmpty()) {
                    put(extraKey.key, extraValue)
                }
            }
        }
        val commandPack = RemoteConfigPack(remoteConfig, extras)

        configMap[commandPack.remoteConfig]?.execute(commandPack.extras, alert)
    }
}
