/*
 * Builds the objects one chat user needs against a stub backend: an account, a session cookie,
 * Retrofit API clients, a channel repository, an MQTT router and a ChatEngine. ChatUserKit wires
 * them in field order, so later fields use the session and clients made by earlier ones. The
 * engine gets a factory that builds a fresh MessageController per call. TestPtt stands in for the
 * push-to-talk side and records what the chat code asks of it. eventually is the polling wait
 * shared by the chat tests.
 */
package chat

import android.content.Context
import app.chat.ack.ChatMessageAckSender
import app.chat.repository.ChatRoomRemoteApi
import app.chat.repository.ChatRoomRepository
import app.chat.restrict.ChatRoomRestrictManager
import app.messagechannel.MessageChannelCache
import app.net.gson.GsonConverterFactory
import app.ptt.PttInterface
import app.ptt.PttPolicyInterface
import backend.StubBackend
import chatmqtt.ChatMqttRouter
import com.belmevik.workslogin.ui.LoginKit
import com.google.gson.Gson
import com.rennedex.works.feature.message.channel.api.MessageChannelApi
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.chat.api.MessageChatRoomApi
import com.rennedex.works.feature.message.chat.api.cloud.CloudApi
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient
import com.rennedex.works.feature.message.chat.api.cloud.CloudUploadResponseHandler
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageManager
import com.rennedex.works.feature.message.chat.engine.data.sender.ChatSenderManager
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import com.rennedex.works.ptt.core.network.url.CloudServerUrl
import deviceinfo.AppInfoProvider
import interceptor.CookieInterceptor
import mqtt.connection.MqttManager
import okhttp3.OkHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import policy.RestrictPolicy
import retrofit2.Retrofit
import server.ServerUrlResolver
import session.TalkState

/** The signed-in user as the graph's chat account gives it: number, id text and the app version. */
class ChatAccount(private val userNo: Long) : AppInfoProvider {
    /**
     * Every value derives from the user number, e.g. user 1001 gets version 1.0-1001, device id
     * 1001 and the fixed time 1001.
     */
    override fun getAppVersion() = "1.0-$userNo"
    override fun getDeviceId() = userNo.toString()
    override fun getTimeMillis() = userNo
}

/** One user's chat objects, made as PttComponent and MessageChannelSubcomponent make them, on a session of their own. */
class ChatUserKit(val context: Context, backend: StubBackend, userNo: Long, mqttManager: MqttManager = MqttManager(context)) {
    val account = ChatAccount(userNo)
    /**
     * Signs the user in on the stub backend; its text is sent as the NEO_SES cookie on every API
     * request.
     */
    val session = LoginKit.session(backend, userNo)
    private val errorConsumer = object : ResponseErrorConsumer(NetworkServiceType.CHAT) {}

    /**
     * Each call builds its own OkHttp client and Retrofit instance with the session cookie
     * interceptor and Gson conversion.
     */
    private fun <T> api(type: Class<T>, baseUrl: String): T = Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(CookieInterceptor("NEO_SES=$session")).build())
        .addConverterFactory(GsonConverterFactory.create(Gson())).build().create(type)

    /**
     * Talk APIs sit under the talk service URL with /client/ appended, ending in the slash
     * Retrofit needs for relative paths.
     */
    private fun <T> talk(type: Class<T>) = api(type, AliceServerUrl.DEFAULT.getServiceUrl("talk") + "/client/")

    val channelClient = MessageChannelApiClient(
        talk(MessageChannelApi::class.java),
        ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), errorConsumer).createHandler(NetworkServiceType.CHAT),
    )
    val channelRepository = MessageChannelRepository(channelClient, MessageChannelCache(context, account))
    val remoteApi = ChatRoomRemoteApi(talk(MessageChatRoomApi::class.java))
    val cloudClient = CloudApiClient(
        api(CloudApi::class.java, ServerUrlResolver.resolveUrl(CloudServerUrl.CLOUD) + "/"),
        account,
        CloudUploadResponseHandler.Factory(CloudUploadResponseHandler.Provider(), errorConsumer).createHandler(NetworkServiceType.CHAT),
    )
    val router = ChatMqttRouter(mqttManager)
    val ptt = TestPtt()
    /**
     * A var so a test can swap in another policy; the controller reads the current value through
     * getRestrictPolicy on each call.
     */
    var policy = RestrictPolicy(createLimitDays = 3, durationLimitMinutes = 30, endWaitMinutes = 60)

    /**
     * Every call makes a new controller with new managers, ack sender, restrict manager and file
     * uploader, but shares the kit's repository, router and TestPtt.
     */
    fun controller() = MessageController(
        account, channelRepository, router, ChatRoomRepository(account, remoteApi), ChatSenderManager(),
        ChatMessageManager(), ChatMessageAckSender(), ChatRoomRestrictManager(),
        ChatFileUploader(remoteApi, cloudClient, context), ptt,
        object : PttPolicyInterface {
            override fun getRestrictPolicy() = policy
        },
    )

    /**
     * The engine gets the factory rather than a controller, so the engine decides when controllers
     * are made.
     */
    val engine = ChatEngine(router) { controller() }
}

/**
 * The PTT engine as the chat screens see it (the graph hands them area 1's PttEngineAdapter over
 * area 6's engine): the talk state, the members connected to each channel's talk, the joined talk.
 */
class TestPtt : PttInterface {
    /**
     * Counts cancelRecording calls.
     */
    var cancelled = 0
    val talk = MutableStateFlow<TalkState>(TalkState.Enabled)
    /**
     * Per channel number text, the member numbers a test marks as connected. fetchMessageIds
     * returns an empty list for a channel with no entry.
     */
    val connected = mutableMapOf<String, List<Long>>()
    /**
     * Set to channel number and instance by startRecording and cleared by stopRecording.
     */
    var joined: Pair<Long, String>? = null

    override fun cancelRecording() {
        cancelled++
    }

    override suspend fun fetchMessageIds(channelNo: String) = connected[channelNo].orEmpty()

    override fun startRecording(instance: String, channelNo: Long, channelName: String?) {
        joined = channelNo to instance
    }

    override fun stopRecording() {
        joined = null
    }

    override fun getTalkState(): Flow<TalkState> = talk
}

/** Waits for [condition], up to ten seconds. */
fun eventually(condition: () -> Boolean) {
    // Polls every 20 ms on the calling thread without idling any looper, so the awaited work has
    // to happen elsewhere. After ten seconds check throws IllegalStateException.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}
