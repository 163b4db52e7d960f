/*
 * Maps relation status strings received as text to enum values.
 */
package com.rennedex.works.feature.message.chat.data.member

enum class ChatUserRelationStatus(
    val code: String
) {
    NONE("none"),
    BLOCK("block"),
    BUDDY("buddy"),
    ME("me");

    companion object {
        @JvmStatic
        fun getStatus(value: String?): ChatUserRelationStatus {
            values().forEach {
                if (it.code.equals(value, ignoreCase = true)) return it
            }
            return NONE
        }
    }
}
