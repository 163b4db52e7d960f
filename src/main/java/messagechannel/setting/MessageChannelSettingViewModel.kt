/*
 * Backs a screen that creates a message channel or edits the title and photo of an existing one.
 * initialize must run first: it records the channel number, the member lists and a snapshot of the
 * starting photo path and title, and seeds the editable photo and title flows from that snapshot.
 * The screen edits those flows through setPhotoPath and setTitle, then calls submit. For a new
 * channel, submit uploads the photo and joins, reporting through joinFetchState. For an existing
 * channel, it sends only the changed fields and reports through modifyFetchState.
 */
package messagechannel.setting

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.channel.join.MessageChannelJoiner
import app.channel.photo.ChannelPhotoUploader
import app.channel.photo.PhotoUploadResult
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.setting.data.MessageChannelSettingConstants
import com.rennedex.works.feature.message.setting.ui.data.MessageChannelSettingType
import com.rennedex.works.ptt.core.commonui.fetch.CommonFetchState
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.DefaultLogConfig
import logging.loggerOf as loggerFor

class MessageChannelSettingViewModel(
    private val application: Application,
    private val channelPhotoUploader: ChannelPhotoUploader,
    private val messageChannelRepository: MessageChannelRepository,
    private val messageChannelJoiner: MessageChannelJoiner
) : AndroidViewModel(application) {
    companion object {
        private val log = loggerFor(MessageChannelSettingViewModel::class.java, DefaultLogConfig)
    }

    /**
     * Outcome of a create request. Success carries the channel number given to onJoinSuccess, and
     * Failure carries either the joiner's code or a fixed code when the photo upload fails.
     */
    sealed class JoinFetchState {
        data object Ready : JoinFetchState()
        data object Progress : JoinFetchState()
        data class Success(val channelNo: String?) : JoinFetchState()
        data class Failure(val code: Int) : JoinFetchState()
    }

    /**
     * Null until initialize runs; both update helpers read it for the channel they change.
     */
    private var channelNo: Long? = null

    // snapshot
    private var initialPhotoPath: String? = null
    private var initialTitle: String? = null

    /**
     * Member lists kept from initialize and handed unchanged to the joiner when a channel is
     * created.
     */
    private var userList: List<MessageJoinUserKey> = emptyList()
    private var dlNoList: List<Long> = emptyList()
    private var domainGroupNoList: List<Long> = emptyList()

    /**
     * Shared handler that only logs; the modify path calls it before marking the request failed.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        log.w { "error occurred by $throwable" }
    }

    private val _joinFetchState = MutableStateFlow<JoinFetchState>(JoinFetchState.Ready)
    val joinFetchState = _joinFetchState.asStateFlow()

    private fun setJoinFetchState(state: JoinFetchState) {
        _joinFetchState.value = state
    }

    private val _modifyFetchState = MutableStateFlow(CommonFetchState.READY)
    val modifyFetchState = _modifyFetchState.asStateFlow()

    private fun setModifyFetchState(fetchState: CommonFetchState) {
        _modifyFetchState.value = fetchState
    }

    private val _photoPathState = MutableStateFlow<String?>("")
    val photoPathState = _photoPathState.asStateFlow()

    fun setPhotoPath(photoPath: String?) {
        _photoPathState.value = photoPath
    }

    private val _titleState = MutableStateFlow("")
    val titleState = _titleState.asStateFlow()

    fun setTitle(title: String) {
        _titleState.value = title
    }

    fun initialize(
        channelNo: Long,
        photoPath: String?,
        title: String?,
        userList: List<MessageJoinUserKey>,
        dlNoList: List<Long>,
        domainGroupNoList: List<Long>
    ) {
        this.channelNo = channelNo

        // When no photo is given, it picks a random entry from the bundled image list and turns
        // its resource id into an android.resource URI under this app's package, so a new channel
        // starts with a picture.
        val finalPhotoPath = photoPath ?: run {
            val rawImageList = MessageChannelSettingConstants.getRawImageList()
            val randomIndex = MessageChannelSettingConstants.getRawImageList().indices.random()
            val randomResourceId = rawImageList[randomIndex]
            Uri.parse("android.resource://${application.packageName}/$randomResourceId").toString()
        }
        // The snapshot and the flows get the same values, so a submit with no edits finds nothing
        // dirty.
        this.initialPhotoPath = finalPhotoPath
        this.initialTitle = title ?: ""

        this.userList = userList
        this.dlNoList = dlNoList
        this.domainGroupNoList = domainGroupNoList

        _photoPathState.value = finalPhotoPath

        _titleState.value = this.initialTitle ?: ""
    }

    fun submit(type: MessageChannelSettingType) {
        when (type) {
            MessageChannelSettingType.CREATE_CHANNEL -> {
                // Any uncaught error while uploading or joining puts the join state back to Ready
                // rather than Failure.
                viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
                    log.w { "join Channel error occurred" }
                    setJoinFetchState(JoinFetchState.Ready)
                }) {
                    // join progress 상태로
                    setJoinFetchState(JoinFetchState.Progress)

                    val photoPath = photoPathState.value
                    val title = titleState.value

                    // Uploads with no channel number because the channel does not exist yet. Only
                    // a successful upload goes on to the join, which uses the path the uploader
                    // returned.
                    when (val result = channelPhotoUploader.uploadChannelPhoto(application, null, photoPath.orEmpty())) {
                        is PhotoUploadResult.Success -> {
                            // The joiner reports through callbacks instead of a return value, so
                            // the state leaves Progress only when it calls onSuccess or onFailure.
                            messageChannelJoiner.joinChannel(
                                null,
                                userList,
                                dlNoList,
                                domainGroupNoList,
                                result.photoPath,
                                title,
                                onSuccess = ::onJoinSuccess,
                                onFailure = ::onJoinFailure,
                                onComplete = {},
                            )
                        }
                        is PhotoUploadResult.Failure -> {
                            setJoinFetchState(JoinFetchState.Failure(10))
                        }
                    }
                }
            }


            MessageChannelSettingType.MODIFY_CHANNEL -> {
                // A thrown error is logged through the shared handler and then reported as FAIL
                // instead of leaving the state at PROGRESS.
                viewModelScope.launch(CoroutineExceptionHandler { context, throwable ->
                    exceptionHandler.handleException(context, throwable)
                    setModifyFetchState(CommonFetchState.FAIL)
                }) {
                    setModifyFetchState(CommonFetchState.PROGRESS)

                    val photoPath = photoPathState.value
                    val title = titleState.value

                    // The dirty flags compare the edited values against the snapshot from
                    // initialize. An unchanged field counts as succeeded without any network call.
                    val isTitleDirty = title != initialTitle
                    val isPhotoDirty = photoPath != initialPhotoPath

                    val isTitleOk = if (!isTitleDirty) true else updateChannelTitle(title)
                    // The photo is sent only after the title step succeeded. For example, if both
                    // fields are edited and setChannelTitle returns false, isTitleOk is false, no
                    // upload happens, and the state becomes FAIL.
                    val isPhotoOk: Boolean = if (isTitleOk && isPhotoDirty) updateChannelPhoto(photoPath) else true

                    if (isPhotoOk && isTitleOk) setModifyFetchState(CommonFetchState.SUCCESS)
                    else setModifyFetchState(CommonFetchState.FAIL)
                }
            }

            else -> Unit
        }
    }

    /**
     * Applies the state change inside viewModelScope, which runs on the main dispatcher, whatever
     * thread the joiner calls back on.
     */
    private fun onJoinSuccess(channelNo: String) {
        viewModelScope.launch {
            setJoinFetchState(JoinFetchState.Success(channelNo))
        }
    }

    /**
     * Logs the joiner's code and exposes it unchanged in Failure, again through viewModelScope.
     */
    private fun onJoinFailure(code: Int) {
        viewModelScope.launch {
            log.w { "onJoinResultFailure $code" }
            setJoinFetchState(JoinFetchState.Failure(code))
        }
    }

    private suspend fun updateChannelPhoto(photoPath: String?): Boolean {
        // Uploads against this channel number, then stores the returned path as the channel
        // profile and returns the repository's result. A failed upload returns false without
        // touching the repository.
        return when (val result = channelPhotoUploader.uploadChannelPhoto(application, channelNo, photoPath.orEmpty())) {
            is PhotoUploadResult.Success -> {
                messageChannelRepository.setChannelProfile(channelNo, result.photoPath)
            }
            is PhotoUploadResult.Failure -> {
                false
            }
        }
    }

    private suspend fun updateChannelTitle(title: String): Boolean {
        // Returns the repository's result, or false without a call when initialize has not set a
        // channel number.
        return channelNo?.let { messageChannelRepository.setChannelTitle(it, title) } ?: false
    }
}
