/*
 * Assembles the push-to-talk stack: the PTT engine, the signaling manager, the talk and policy API
 * clients and the policy manager, each built once through SwitchingProvider and cached by
 * DoubleCheck. The overriding accessor methods only return those cached instances. The engine and
 * the policy manager take their API client and signaling manager from the custom PTT component
 * manager through Hilt entry points. The engine's audio bridge and recorder instead take the
 * signaling manager straight from this subcomponent's provider. Both HTTP clients are configured
 * the same way from the PTT bridge's cookie but are built as separate clients.
 */
package com.rennedex.works.ptt

import ptt.audiobridge.PttAudioBridge
import ptt.audiobridge.PttAudioRecord
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.ptt.api.PttApiClient
import com.rennedex.works.feature.ptt.api.PttTalkApi
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext
import app.network.client.HttpClientFactory
import ptt.peer.PeerConnectionFactoryHolder
import ptt.policy.AppPolicyManager
import talk.TalkComponent as PttCustomEntryPoint
import ptt.signaling.PttSignalingManager

class PttSubcomponent(
    val appComponent: PttComponent
) : BasePolicyComponent() {

    /**
     * Id 1. It is also read inside id 0, so the engine's audio bridge and recorder share this one
     * signaling manager.
     */
    val pttRepositoryProvider: Provider<PttSignalingManager> =
        DoubleCheck.provider(SwitchingProvider<PttSignalingManager>(appComponent, this, 1))

    val pttEngineProvider: Provider<PttEngine> =
        DoubleCheck.provider(SwitchingProvider<PttEngine>(appComponent, this, 0))

    val pttApiClientProvider: Provider<PttApiClient> =
        DoubleCheck.provider(SwitchingProvider<PttApiClient>(appComponent, this, 2))

    val policyRepositoryProvider: Provider<AppPolicyManager> =
        DoubleCheck.provider(SwitchingProvider<AppPolicyManager>(appComponent, this, 3))

    val policyApiClientProvider: Provider<PolicyApiClient> =
        DoubleCheck.provider(SwitchingProvider<PolicyApiClient>(appComponent, this, 4))

    /**
     * Like the other accessors, returns the cached instance and builds it on the first call.
     */
    override fun pttRepository(): PttSignalingManager {
        return pttRepositoryProvider.get()
    }

    override fun pttApiClient(): PttApiClient {
        return pttApiClientProvider.get()
    }

    override fun pttEngine(): PttEngine {
        return pttEngineProvider.get()
    }

    override fun policyRepository(): AppPolicyManager {
        return policyRepositoryProvider.get()
    }

    override fun policyApiClient(): PolicyApiClient {
        return policyApiClientProvider.get()
    }

    /**
     * Builds a new object per get() for its id. An id outside 0 to 4 throws AssertionError.
     */
    class SwitchingProvider<T>(
        val appComponent: PttComponent,
        val pttSubcomponent: PttSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                // Id 0: the custom component manager is fetched twice and viewed through the entry
                // point each time. The bridge and the recorder each get their own
                // PeerConnectionFactoryHolder from the application context.
                0 -> PttEngine(
                    EntryPoints.get(
                        appComponent.pttCustomComponentManagerProvider.get(),
                        PttCustomEntryPoint::class.java
                    ).pttApiClient(),
                    EntryPoints.get(
                        appComponent.pttCustomComponentManagerProvider.get(),
                        PttCustomEntryPoint::class.java
                    ).pttRepository(),
                    PttAudioPluginManager(
                        PttAudioBridge(
                            pttSubcomponent.appComponent.pttBridge(),
                            PttComponent.createChatUserListProvider(pttSubcomponent.appComponent),
                            PeerConnectionFactoryHolder(
                                provideContext(pttSubcomponent.appComponent.applicationModule),
                                6
                            ),
                            pttSubcomponent.pttRepositoryProvider.get()
                        ),
                        PttAudioRecord(
                            PeerConnectionFactoryHolder(
                                provideContext(pttSubcomponent.appComponent.applicationModule),
                                1
                            ),
                            pttSubcomponent.pttRepositoryProvider.get()
                        )
                    )
                ) as T

                // Id 1: the signaling manager needs only the PTT bridge.
                1 -> PttSignalingManager(appComponent.pttBridge()) as T
                // Id 2: the cookie is read from the bridge when the client is first built. Later
                // calls get the cached client without reading it again.
                2 -> {
                    val pttBridge = appComponent.pttBridge()
                    val factory = HttpClientFactory()
                    factory.setAliceAlias("talk")
                    factory.setBasePath("client/ptt")
                    factory.setCookies(pttBridge.cookie)
                    PttApiClient(
                        factory.build().create(PttTalkApi::class.java),
                        appComponent.apiResponseSupporterFactory(NetworkServiceType.PTT)
                            .createHandler(NetworkServiceType.PTT)
                    ) as T
                }

                // Id 3: the policy client comes through the entry point, not from
                // policyApiClientProvider directly.
                3 -> AppPolicyManager(
                    EntryPoints.get(
                        appComponent.pttCustomComponentManagerProvider.get(),
                        PttCustomEntryPoint::class.java
                    ).policyApiClient()
                ) as T

                // Id 4: same factory settings as id 2, but a separate factory and HTTP client,
                // serving PolicyApi.
                4 -> {
                    val pttBridge = appComponent.pttBridge()
                    val factory = HttpClientFactory()
                    factory.setAliceAlias("talk")
                    factory.setBasePath("client/ptt")
                    factory.setCookies(pttBridge.cookie)
                    PolicyApiClient(
                        factory.build().create(PolicyApi::class.java),
                        appComponent.apiResponseSupporterFactory(NetworkServiceType.PTT)
                            .createHandler(NetworkServiceType.PTT)
                    ) as T
                }

                else -> throw AssertionError(providerId)
            }
        }

    }

}
