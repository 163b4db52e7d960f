/*
 * Declares the two dependencies a message component exposes: a message channel repository and a
 * cloud API client.
 */
package message.component

import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient

interface MessageComponent {
    val messageChannelRepository: MessageChannelRepository
    val cloudApiClient: CloudApiClient
}
