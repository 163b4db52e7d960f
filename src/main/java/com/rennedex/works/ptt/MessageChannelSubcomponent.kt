/*
 * Supplies the message channel repository and the cloud upload API client to the upload base
 * component. Both are built on first use through SwitchingProvider and then cached by DoubleCheck.
 * The overriding properties read the providers on each access, so every read after the first
 * returns the same instance.
 */
package com.rennedex.works.ptt

import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.chat.api.cloud.CloudApi
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient
import com.rennedex.works.feature.message.chat.api.cloud.CloudUploadResponseHandler
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.url.CloudServerUrl
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import app.network.client.HttpClientFactory
import server.ServerUrlResolver

class MessageChannelSubcomponent(
    val appComponent: PttComponent
) : BaseUploadComponent() {

    val messageChannelRepositoryProvider: Provider<MessageChannelRepository> =
        DoubleCheck.provider(SwitchingProvider<MessageChannelRepository>(appComponent, this, 0))

    val cloudApiClientProvider: Provider<CloudApiClient> =
        DoubleCheck.provider(SwitchingProvider<CloudApiClient>(appComponent, this, 1))

    /**
     * A getter, not a stored value: the first read triggers construction, and later reads hit the
     * cache.
     */
    override val messageChannelRepository: MessageChannelRepository
        get() = messageChannelRepositoryProvider.get()

    override val cloudApiClient: CloudApiClient
        get() = cloudApiClientProvider.get()

    /**
     * Builds one new object per call for the id it was given. An unknown id throws AssertionError.
     */
    class SwitchingProvider<T>(
        val appComponent: PttComponent,
        val messageChannelSubcomponent: MessageChannelSubcomponent,
        val providerId: Int
    ) : Provider<T> {

        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            return when (providerId) {
                // Id 0: appComponent and messageChannelSubcomponent.appComponent are the same
                // object here, because the providers are created with the subcomponent's own
                // appComponent. Responses are handled as the CHAT service type.
                0 -> MessageChannelRepository(
                     MessageChannelApiClient(
                         messageChannelSubcomponent.appComponent.messageChannelApi(),
                         messageChannelSubcomponent.appComponent.apiResponseSupporterFactory(NetworkServiceType.CHAT)
                             .createHandler(NetworkServiceType.CHAT)
                     ),
                     appComponent.messageNotifierProvider.get()
                 ) as T

                1 -> {
                    val factory = HttpClientFactory()
                    // The factory is fully configured before build(): cloud server base URL,
                    // common headers and the account's cookies.
                    factory.setBaseUrl(ServerUrlResolver.resolveUrl(CloudServerUrl.CLOUD))
                    factory.addCommonHeaders()
                    // The user id is read when the client is first built, and the cached client is
                    // not rebuilt afterwards.
                    factory.setCookies(appComponent.accountManagerProvider.get().userId)
                    // Upload responses go through a handler built for the CHAT type with the app's
                    // network event logger.
                    CloudApiClient(
                        factory.build().create(CloudApi::class.java),
                        appComponent.chatAccountProvider(),
                        CloudUploadResponseHandler.Factory(
                            CloudUploadResponseHandler.Provider(),
                            appComponent.networkEventLogger()
                        )
                            .createHandler(NetworkServiceType.CHAT)
                    ) as T
                }

                else -> throw AssertionError(providerId)
            }
        }

    }

}
