package com.rennedex.works.feature.message.channel.api

import app.messagechannel.MessageChannelCache
import com.rennedex.works.feature.message.channel.data.MessageChannelInfo
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MessageChannelRepository(
    private val apiClient: MessageChannelApiClient,
    private val preference: MessageChannelCache,
) {
    companion object {
        private const val DEFAULT_PAGING_COUNT = 50
    }

    private val _channelListStateFlow = MutableStateFlow<List<MessageChannelInfo>?>(null)
    val channelListStateFlow: StateFlow<List<MessageChannelInfo>?> = _channelListStateFlow.asStateFlow()

    suspend fun fetchVisibleChannelList(limit: Int) {
        // The first entry's messageTime is the paging cursor. It is 0 before any list has been
        // loaded.
        val lastMessageTime = channelListStateFlow.value?.firstOrNull()?.messageTime ?: 0L
        val channelList = apiClient.getVisibleChannelList(limit, lastMessageTime)

        // convert api model to local model
        val result = channelList?.result?.map { it.toMessageChannelInfo() } ?: emptyList()
        saveUpdateTime(channelList?.nextSyncUpdateTime ?: 0L)

        // save ptt create time, ptt restrict use value; a fetched channel takes the place of the one held
        val new = (listOf(result).flatten() + (channelListStateFlow.value ?: emptyList())).distinctBy { it.channelNo }
        val updatedList = new.map { messageChannelInfo ->
            messageChannelInfo.channelExtras?.let {
                // Cached PTT values replace whatever the server model carried. A channel missing
                // from the cache gets 0.
                it.pttCreateTime = preference.getCreatedTimeMap()[messageChannelInfo.channelNo] ?: 0L
                it.pttRestrictedUse = preference.getRestrictedMap()[messageChannelInfo.channelNo] ?: 0
            }
            messageChannelInfo.copy(channelExtras = messageChannelInfo.channelExtras)
        }
        _channelListStateFlow.value = updatedList
        // A page of exactly limit items triggers another fetch, and a shorter page ends the loop.
        // Each round reads its cursor from the head of the list, which line 31 has just updated.
        if (result.size == limit) fetchVisibleChannelList(limit)
    }

    fun getMessageNoByChannelNo(channelNo: Long): Long? {
        return channelListStateFlow.value?.find { it.channelNo == channelNo }?.messageNo
    }

    fun getLocalMessagesByChannelNo(channelNo: Long): List<ChatMessage> {
        return channelListStateFlow.value?.find { it.channelNo == channelNo }?.localMessages
            ?: emptyList()
    }

    suspend fun quitChannel(channelNo: Long) {
        apiClient.quitChannel(channelNo).let {
            if (!it.isSuccess) return
        }
        this.syncChannelList(DEFAULT_PAGING_COUNT)
    }

    fun updatePttRestrictedUse(channelNo: Long, restrictedUse: Int) {
        // Only the first value per channel reaches the cache. Later calls change the in-memory
        // entry only.
        if (!preference.getRestrictedMap().containsKey(channelNo)) {
            preference.saveRestrictedMap(mutableMapOf(channelNo to restrictedUse))
        }
        val channelInfo =
            channelListStateFlow.value?.find { it.channelNo == channelNo } ?: return
        // Channels without extras get no in-memory update, even when the cache was written above.
        val channelExtra = channelInfo.channelExtras ?: return
        channelExtra.pttRestrictedUse = restrictedUse
        replaceChannelInfo(channelInfo.copy(channelExtras = channelExtra))
    }

    fun updatePttCreateTime(channelNo: Long, pttCreateTime: Long) {
        if (!preference.getCreatedTimeMap().containsKey(channelNo)) {
            preference.saveCreatedTimeMap(mutableMapOf(channelNo to pttCreateTime))
        }
        val channelInfo =
            channelListStateFlow.value?.find { it.channelNo == channelNo } ?: return
        val channelExtra = channelInfo.channelExtras ?: return
        channelExtra.pttCreateTime = pttCreateTime
        replaceChannelInfo(channelInfo.copy(channelExtras = channelExtra))
    }

    suspend fun setChannelProfile(channelNo: Long?, channelProfile: String?): Boolean {
        if (channelNo == null || channelProfile.isNullOrEmpty()) return false
        apiClient.setChannelProfile(channelNo, channelProfile).let {
            if (!it) return false
        }
        this.syncChannelList(DEFAULT_PAGING_COUNT)
        return true
    }

    suspend fun setChannelTitle(channelNo: Long, channelTitle: String): Boolean {
        apiClient.setChannelTitle(channelNo, channelTitle).let {
            if (!it) return false
        }
        syncChannelList(DEFAULT_PAGING_COUNT)
        return true
    }

    fun updateLocalMessages(channelNo: Long, localMessages: List<ChatMessage>) {
        val channelInfo = channelListStateFlow.value?.find { it.channelNo == channelNo } ?: return
        replaceChannelInfo(channelInfo.copy(localMessages = localMessages))
    }

    /** The channel's messages are read up to the acknowledged one: it has no unread messages left. */
    fun markAcknowledged(channelNo: Long) {
        val channelInfo = channelListStateFlow.value?.find { it.channelNo == channelNo } ?: return
        replaceChannelInfo(channelInfo.copy(unreadCount = 0))
    }

    fun clearLocalMessages(channelNo: Long) {
        val channelInfo = channelListStateFlow.value?.find { it.channelNo == channelNo } ?: return
        replaceChannelInfo(channelInfo.copy(localMessages = emptyList()))
    }

    fun saveUpdateTime(updateTime: Long) {
        val nextSyncUpdateTime = preference.getPreferences()?.getLong("UPDATE_TIME", 0L) ?: 0L
        // The stored time only moves forward. A 0 or older time from the server leaves it
        // unchanged.
        if (updateTime > 0 && nextSyncUpdateTime < updateTime) {
            preference.getPreferences()?.edit()?.apply {
                putLong("UPDATE_TIME", updateTime)
                apply()
            }
        }
    }

    suspend fun syncChannelList(limit: Int) {
        // Sync resumes from the last saved update time, or 0 when none was saved or preferences
        // are null.
        val updateTime = preference.getPreferences()?.getLong("UPDATE_TIME", 0L) ?: 0L
        val channelList = apiClient.syncUserChannelList(limit, updateTime)

        val syncChannelList = channelList?.result?.map { it.toMessageChannelInfo() } ?: emptyList()
        saveUpdateTime(channelList?.nextUpdateTime ?: 0L)

        val savedChannelMap = (channelListStateFlow.value ?: emptyList()).associateBy {
            it.channelNo
        }.toMutableMap()

        // Server entries replace held ones with the same channelNo but keep the held PTT extras
        // and local messages. Held channels absent from the response stay.
        syncChannelList.map { value ->
            val channelInfo = savedChannelMap[value.channelNo]
            value.channelExtras.let {
                it?.pttCreateTime = channelInfo?.channelExtras?.pttCreateTime ?: 0L
                it?.pttRestrictedUse = channelInfo?.channelExtras?.pttRestrictedUse ?: 0
            }
            savedChannelMap[value.channelNo] = value.copy(
                localMessages = channelInfo?.localMessages ?: emptyList()
            )
        }

        // Invisible channels drop out. The order is newest messageTime first, with ties broken by
        // larger channelNo. For example, times 5, 5, 9 with numbers 1, 2, 3 give 3, 2, 1.
        val sortedByDescendingList =
            (savedChannelMap.values.toList()).filter { it.visible }
                .sortedWith(
                    compareByDescending<MessageChannelInfo> {
                        it.messageTime
                    }.thenByDescending { it.channelNo }
                )
        _channelListStateFlow.value = sortedByDescendingList
    }

    fun replaceChannelInfo(
        newChannelInfo: MessageChannelInfo,
    ) {
        // A mutable copy is edited and emitted. When the list is null, it stays null.
        val list = channelListStateFlow.value?.toMutableList()
        list?.replaceAll(ChannelReplaceOperator(newChannelInfo))
        _channelListStateFlow.value = list
    }
}
