/*
 * Admin sync hook that passes 50 to the repository's syncChannelList, resolving the dagger.Lazy
 * repository only when sync first runs.
 */
package app.adapter

import app.admin.command.AdminSyncProvider
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository

class RecentMessagesLoader(
    private val repositoryProvider: dagger.Lazy<MessageChannelRepository>
) : AdminSyncProvider {

    override suspend fun sync() {
        repositoryProvider.get().syncChannelList(50)
    }
}
