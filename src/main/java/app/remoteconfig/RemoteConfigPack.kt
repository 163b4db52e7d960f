/*
 * Pairs a remote configuration with extra string key-value entries.
 */
package app.remoteconfig

data class RemoteConfigPack(
    val remoteConfig: com.rennedex.works.feature.admin.remoteconfig.RemoteConfig,
    val extras: Map<String, String>
)
