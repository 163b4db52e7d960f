package di

import app.admin.command.AdminSyncProvider
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import dagger.Lazy

/**
 * The admin's "refresh domain options" push: the channel list is synced again (the newest 50), so
 * the channels pick up the domain's new options.
 */
class ChannelRefreshDelegate(private val channelRepository: Lazy<MessageChannelRepository>) : AdminSyncProvider {
    override suspend fun sync() {
        channelRepository.get().syncChannelList(50)
    }
}
