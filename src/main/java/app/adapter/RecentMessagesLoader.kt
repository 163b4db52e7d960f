package app.adapter

import app.admin.command.AdminCommand
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository

class RecentMessagesLoader(
    private val repositoryProvider: Ib.a_2<MessageChannelRepository>
) : AdminCommand {

    override suspend fun loadRecentMessages() {
        // The repository is taken from the provider on every call, then synced with 50.
        repositoryProvider.get().syncChannelList(50)
    }
}
