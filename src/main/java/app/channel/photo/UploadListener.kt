package app.channel.photo

import com.rennedex.works.feature.message.chat.data.cloud.ProgressRequestBody
import logging.LoggerFactory

/**
 * Follows a channel photo upload; the photo is small, so its progress is only logged.
 */
class UploadListener : ProgressRequestBody.ProgressListener {
    override fun transferred(num: Long, fileSize: Long) {
        log.debug { "channel photo upload $num / $fileSize" }
    }

    private companion object {
        val log = LoggerFactory.getLogger("Chat")
    }
}
