/*
 * Carries only a code and message, so its status comes entirely from the shared defaults.
 */
package com.rennedex.works.feature.message.channel.data

data class QuitResponse(
    override val code: Int,
    override val message: String
) : MessageServerResponseAware
