/*
 * Holds messages in two LongSparseArrays, one keyed by message number and one by tid; clear
 * empties both while holding the instance lock.
 */
package com.rennedex.works.feature.message.chat.engine.data.message

import androidx.collection.LongSparseArray
import com.rennedex.works.feature.message.chat.data.message.ChatMessage

class PreparedMessageArray {
    private val messageNoKeyArray: LongSparseArray<ChatMessage> = LongSparseArray<ChatMessage>()
    private val tidKeyArray: LongSparseArray<ChatMessage> = LongSparseArray<ChatMessage>()

    @Synchronized
    fun clear() {
        tidKeyArray.clear()
        messageNoKeyArray.clear()
    }
}
