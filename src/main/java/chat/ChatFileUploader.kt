/*
 * Holds the chat room API, the cloud client and an app context for file uploads, plus a queue of
 * upload jobs. A single IO coroutine drains the queue, waiting on each job's join before taking
 * the next. Results pair the message with its upload result.
 */
package chat

import android.content.Context
import app.chat.repository.ChatRoomRemoteApi
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient
import com.rennedex.works.feature.message.chat.data.cloud.FileUploadResult
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import kotlinx.coroutines.Job as newJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.LoggerFactory

class ChatFileUploader(
    private val chatRoomRemoteApi: ChatRoomRemoteApi,
    private val cloudApiClient: CloudApiClient,
    private var appContext: Context,
) {

    private val fileUploadJob = newJob()

    // Queued upload jobs are run one after another.
    private val channel = Channel<Job>(200).also {
        // This consumer scope is not tied to any lifecycle; it keeps waiting on the channel until
        // the channel is closed or cancelled.
        CoroutineScope(Dispatchers.IO).launch {
            it.consumeEach {
                // Each job is joined before the next is taken; with capacity 200, senders suspend
                // once 200 jobs are waiting.
                it.join()
            }
        }
    }

    /**
     * No replay buffer, so results emitted before a collector subscribes are not delivered to it.
     */
    private val _resultFlow = MutableSharedFlow<Pair<ChatMessage, FileUploadResult>>()

    companion object {
        private val log = LoggerFactory.getLogger("Chat")
        private const val WRITE_MODE = "overwrite"
        const val HEADER_X_MSG_TID = "X-msgTid"
        const val HEADER_X_CLOUD_INJECTION = "x-cloud-injection"
    }
}
