package app.channel.join

import chat.ChatEngine
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey

/**
 * 채널 입장을 네트워크 호출 + 동기화 + 후처리(채널 콜백 등)와 함께 수행한다.
 */
class MessageChannelJoiner(
  private val apiClient: MessageChannelApiClient,
  private val chatEngine: ChatEngine,
  private val channelRepository: MessageChannelRepository,
) {

  /**
   * 채널 입장을 수행한다.
   *
   * 흐름:
   * 1. [MessageChannelApiClient.joinChatChannel]으로 API 호출
   * 2. 채널 목록 동기화
   * 3. [channelName]이 non-null이면 메시지 전체 동기화
   * 4. [onSuccess]로 channelNo 전달
   *
   * API 실패 시 [onFailure]에 에러 코드를 전달하고 나머지 단계를 수행하지 않는다.
   */
  suspend fun joinChannel(
    channelName: String?,
    joinUsers: List<MessageJoinUserKey>,
    joinUserNumbers: List<Long>,
    joinContactGroupNumbers: List<Long>,
    channelType: String?,
    channelSubject: String?,
    onSuccess: (channelNo: String) -> Unit,
    onFailure: (errorCode: Int) -> Unit,
  ) {
    val result = apiClient.joinChatChannel(
      channelNo = channelName,
      userKeyList = joinUsers,
      dlNoList = joinUserNumbers,
      groupNoList = joinContactGroupNumbers,
      title = channelType,
      photoPath = channelSubject,
    )

    // On failure only onFailure runs; neither sync nor onSuccess follows.
    if (!result.isSuccess) {
      onFailure(result.code)
      return
    }

    // Both syncs finish before onSuccess is called, so the callback runs after local data is
    // refreshed.
    channelRepository.syncChannelList(50)
    // A null channelName skips the full message sync.
    if (channelName != null) {
      chatEngine.syncMessages()
    }
    onSuccess(result.channelNo.orEmpty())
  }

  /**
   * [joinChannel]과 동일하되, 성공 여부와 관계없이 마지막에 [onComplete]를 호출한다.
   */
  suspend fun joinChannel(
    channelName: String?,
    joinUsers: List<MessageJoinUserKey>,
    joinUserNumbers: List<Long>,
    joinContactGroupNumbers: List<Long>,
    channelSubject: String?,
    channelType: String?,
    onSuccess: (channelNo: String) -> Unit,
    onFailure: (errorCode: Int) -> Unit,
    onComplete: () -> Unit,
  ) {
    // Named arguments matter here: this overload takes channelSubject before channelType, the
    // other one the reverse.
    joinChannel(
      channelName = channelName,
      joinUsers = joinUsers,
      joinUserNumbers = joinUserNumbers,
      joinContactGroupNumbers = joinContactGroupNumbers,
      channelType = channelType,
      channelSubject = channelSubject,
      onSuccess = onSuccess,
      onFailure = onFailure,
    )
    // onComplete follows either outcome, but is skipped if the join or a sync throws.
    onComplete()
  }

  /**
   * 자원 채널에 입장한다.
   *
   * 일반 채널 입장과 달리 join user 지정이 필요 없다.
   * 성공 시 채널 목록 동기화 후 [onSuccess]를 channelNo와 함께 호출하고,
   * 실패 시 [onFailure]에 에러 코드를 전달한다. 어느 경우든 마지막에 [onComplete]를 호출한다.
   */
  suspend fun joinResource(
    onSuccess: (channelNo: String) -> Unit,
    onFailure: (errorCode: Int) -> Unit,
    onComplete: () -> Unit,
  ) {
    val result = apiClient.joinResourceChannel()

    if (!result.isSuccess) {
      onFailure(result.code)
    } else {
      channelRepository.syncChannelList(50)
      onSuccess(result.channelNo.orEmpty())
    }

    // Also skipped if the API call or the sync throws.
    onComplete()
  }
}
