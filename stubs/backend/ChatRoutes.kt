// Stand-in for the chat ("talk") API server (MessageChannelApi, MessageChatRoomApi under the "talk"
// alias and the "client" path): channels with their members, messages and read marks, kept in
// memory, so that a channel created by one user is listed for its members and a message sent by one
// user is returned to another. Each new message is also handed to [ChatRoutes.relay] as the
// server's realtime notice on the channel's MQTT topic (a test points it at the broker stand-in).
// The caller is the user of the session cookie (NEO_SES) that the auth stand-in issued, and the users
// are its users; no session, or an unknown or ended one, gets "Unauthorized". A channel's extras are
// served with the number of users in its room on the PTT stand-in's media server (mediaCall.gcMemberCount).
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.atomic.AtomicLong

class ChatRoutes(private val backend: StubBackend) {
    class Member(val userNo: Long, val joinTime: Long, var joined: Boolean = true, var lastRead: Long = 0, val firstMessageNo: Long = 1)

    class Message(
        val no: Long, val tid: Long, val userNo: Long, val content: String, val type: Int, val time: Long, val extras: String? = null,
    )

    class Channel(val no: Long, val type: Int, var title: String?, var photoPath: String? = null, var updateTime: Long = 0) {
        val members = linkedMapOf<Long, Member>()
        val messages = mutableListOf<Message>()
        var extras = "{}"
    }

    val channels = linkedMapOf<Long, Channel>()

    /** Publishes a notice on an MQTT topic; set by whoever runs the broker. */
    var relay: ((topic: String, payload: String) -> Unit)? = null

    private val gson = Gson()
    private val clock = AtomicLong(System.currentTimeMillis())
    private val channelNos = AtomicLong(500)
    private val photoNos = AtomicLong(0)

    init {
        // The page after the caller's newest channel (beforeMsgTime, 0 at first): the next pagingCount channels by message time, newest first.
        // Only a first page, from which the caller loads every visible channel, answers a sync point (now); a later page serves
        // only channels with newer messages, so it answers 0 (the caller keeps its own) and skips no other channel's update.
        route("ptt/getVisibleUserChannelList") { body, me ->
            val after = body.long("beforeMsgTime")
            val list = visible(me).filter { messageTime(it) > after }
                .sortedBy { messageTime(it) }.take(body.int("pagingCount")).reversed()
            ok("nextSyncUpdateTime" to (if (after == 0L) now() else 0L), "result" to list.map { channelJson(it, me) }, "userNo" to me)
        }
        route("ptt/syncUserChannelList") { body, me ->
            val list = channels.values.filter { me in it.members && it.updateTime > body.long("updateTime") }
                .sortedBy { it.updateTime }.take(body.int("pagingCount"))
            ok("nextUpdateTime" to (list.maxOfOrNull { it.updateTime } ?: 0), "result" to list.map { channelJson(it, me) }, "userNo" to me)
        }
        route("ptt/join") { body, me ->
            val invited = body.getAsJsonArray("userKeyList").map { it.asJsonObject.long("userNo") } +
                ids(body, "dlNoList").flatMap { dl -> contacts().groups.filter { it.id == dl }.flatMap { it.memberIds } } +
                ids(body, "groupNoList").flatMap { unit -> backend.auth.users.filter { it.orgUnitId == unit }.map { it.userIdNo } }
            val existing = body.string("channelNo")?.toLongOrNull()?.let { channels[it] }
            val joinees = invited.distinct().filter { it != me && existing?.members?.get(it)?.joined != true }
            if (existing == null && joinees.isEmpty()) return@route answer(4001, "no joinee")
            val channel = existing ?: Channel(channelNos.incrementAndGet(), 1, body.string("title"), body.string("photoPath"))
                .also { channels[it.no] = it; join(it, me) }
            joinees.forEach { join(channel, it) }
            post(channel, me, "", 101, invite(me, joinees))
            ok("channelNo" to channel.no.toString(), "isShowGreeting" to false)
        }
        route("ptt/joinResourceChannel") { _, me ->
            val channel = Channel(channelNos.incrementAndGet(), 2, user(me)?.name).also { channels[it.no] = it; join(it, me) }
            channel.updateTime = now()
            ok("channelNo" to channel.no.toString())
        }
        route("ptt/quit") { body, me -> member(body, me) { channel -> leave(channel, me, listOf(me), "awayUserList"); ok() } }
        route("ptt/kick", form = true) { body, me ->
            member(body, me) { channel ->
                val kicked = ids(body, "userNos").filter { channel.members[it]?.joined == true }
                if (kicked.isNotEmpty()) leave(channel, me, kicked, "awayUserList", kicker = me)
                ok()
            }
        }
        route("ptt/setChannelTitle") { body, me ->
            member(body, me) { channel ->
                channel.title = body.string("title")
                post(channel, me, "", 103, gson.toJson(mapOf("userInfo" to mapOf("userNo" to me, "userName" to user(me)?.name), "channelNo" to channel.no, "title" to channel.title)))
                ok()
            }
        }
        route("ptt/setChannelPhoto") { body, me ->
            member(body, me) { channel ->
                channel.photoPath = body.string("photoPath")
                channel.updateTime = now()
                ok("photoPath" to channel.photoPath)
            }
        }
        // A channel photo's path in the storage's form, which the app reads as one (PhotoUrlBuilder).
        route("ptt/getTemporaryChannelPhotoPath") { _, _ -> ok("photoPath" to "/k/channel-profile/tmp${photoNos.incrementAndGet()}") }
        route("ptt/getChannelInfo") { body, me ->
            member(body, me, 2003) { channel ->
                val mine = channel.members.getValue(me)
                val recent = readable(channel, mine).takeLast(body.int("recentMessageCount"))
                if (body.get("ack")?.asBoolean == true) mine.lastRead = channel.messages.lastOrNull()?.no ?: 0
                ok(
                    "recentMessage" to mapOf(
                        "userUnreadCount" to unread(channel, mine), "userFirstMessageNo" to mine.firstMessageNo,
                        "userLastMessageNo" to mine.lastRead, "messageList" to recent.map { messageJson(channel, it) },
                        "writerMemberInfos" to writers(channel, recent, me),
                    ),
                    "channelInfo" to channelJson(channel, me) + ("userList" to
                        if (body.get("includeMembers")?.asBoolean == true) channel.members.values.map { memberJson(it, me) } else null),
                    "nextReadUpdateTime" to now(), "updatedMsgNoList" to emptyList<Long>(),
                )
            }
        }
        route("ptt/getMessageListByRange") { body, me ->
            member(body, me, 2003) { channel ->
                val range = body.long("fromMessageNo")..body.long("toMessageNo")
                val list = readable(channel, channel.members.getValue(me)).filter { it.no in range }
                ok("result" to list.map { messageJson(channel, it) }, "writerMemberInfos" to writers(channel, list, me))
            }
        }
        route("ptt/sendMessage") { body, me ->
            member(body, me, 2003) { channel ->
                val message = post(channel, me, body.string("content").orEmpty(), body.int("type"), null, body.long("msgTid"))
                channel.members.getValue(me).lastRead = message.no
                ok("result" to messageJson(channel, message))
            }
        }
        route("ptt/getChannelMembers") { body, me ->
            member(body, me, 2003) { channel ->
                ok("members" to channel.members.values.map { memberJson(it, me) }, "nextMemberUpdateTime" to now())
            }
        }
        route("ptt/ackMessage") { body, me ->
            member(body, me, 2003) { channel ->
                val mine = channel.members.getValue(me)
                mine.lastRead = maxOf(mine.lastRead, minOf(body.long("messageNo"), channel.messages.lastOrNull()?.no ?: 0))
                channel.updateTime = now()
                ok()
            }
        }
    }

    private fun route(path: String, form: Boolean = false, handler: (JsonObject, Long) -> StubBackend.Response) {
        backend.route("POST", "talk/client/$path") { call ->
            val me = backend.auth.user(call)?.userIdNo ?: return@route answer(401, "Unauthorized")
            val text = if (form) call.form["payload"].orEmpty() else call.body
            handler(if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject, me)
        }
    }

    /** Runs [block] on the body's channel when the caller is one of its members; else [code]. */
    private fun member(body: JsonObject, me: Long, code: Int = 404, block: (Channel) -> StubBackend.Response): StubBackend.Response {
        val channel = body.string("channelNo")?.toLongOrNull()?.let { channels[it] }
        return if (channel?.members?.get(me)?.joined == true) block(channel) else answer(code, "not a member of the channel")
    }

    private fun join(channel: Channel, userNo: Long) {
        channel.members[userNo] = Member(userNo, now(), firstMessageNo = (channel.messages.lastOrNull()?.no ?: 0) + 1)
    }

    private fun leave(channel: Channel, me: Long, userNos: List<Long>, listKey: String, kicker: Long? = null) {
        userNos.forEach { channel.members[it]?.joined = false }
        val extras = mapOf(listKey to userNos.map(::systemUser), "awayUserCount" to userNos.size, "kicker" to kicker?.let(::systemUser))
        post(channel, me, "", 102, gson.toJson(extras))
    }

    private fun invite(me: Long, joinees: List<Long>) =
        gson.toJson(mapOf("inviter" to systemUser(me), "activeUserCount" to joinees.size, "activeUserList" to joinees.map(::systemUser)))

    /** A message that the app did not number (a system or voice message) gets its time as its transaction id, unique as the app's merge needs. */
    fun post(channel: Channel, userNo: Long, content: String, type: Int, extras: String?, tid: Long? = null): Message {
        val time = now()
        val message = Message((channel.messages.lastOrNull()?.no ?: 0) + 1, tid ?: time, userNo, content, type, time, extras)
        channel.messages += message
        channel.updateTime = message.time
        val notice = mapOf(
            "msgSn" to message.no, "msgTypeCode" to type, "uid" to userNo.toString(), "uno" to userNo, "msg" to content,
            "mbrCnt" to joined(channel).size, "ctime" to message.time, "utime" to message.time, "extras" to extras.orEmpty(),
            "msgTid" to message.tid, "msgStatusType" to "SENT", "writerInfo" to chatUser(userNo),
        )
        val payload = mapOf("relayDataList" to listOf(mapOf("ver" to "1", "cmd" to 1, "svcid" to "works", "cid" to channel.no.toString(), "bdy" to notice)))
        relay?.invoke("channel/${channel.no}", gson.toJson(payload))
        return message
    }

    private fun visible(me: Long) = channels.values.filter { it.members[me]?.joined == true }

    private fun joined(channel: Channel) = channel.members.values.filter { it.joined }

    private fun readable(channel: Channel, member: Member) = channel.messages.filter { it.no >= member.firstMessageNo }

    private fun unread(channel: Channel, member: Member) = readable(channel, member).count { it.no > member.lastRead }

    private fun messageTime(channel: Channel) = channel.messages.lastOrNull()?.time ?: channel.updateTime

    private fun channelJson(channel: Channel, me: Long): Map<String, Any?> {
        val mine = channel.members.getValue(me)
        val last = channel.messages.lastOrNull()
        return mapOf(
            "channelNo" to channel.no, "channelType" to channel.type, "title" to channel.title, "userCount" to joined(channel).size,
            "updateTime" to channel.updateTime, "unreadCount" to unread(channel, mine), "firstMessageNo" to (channel.messages.firstOrNull()?.no ?: 0),
            "latestMessageNo" to mine.lastRead, "lastMessageNo" to (last?.no ?: 0), "userFirstMsgNo" to mine.firstMessageNo,
            "userLastMsgNo" to mine.lastRead, "visible" to mine.joined, "messageTime" to messageTime(channel), "messageNo" to (last?.no ?: 0),
            "userNo" to last?.userNo?.toString(), "content" to last?.content, "messageTypeCode" to last?.type?.toString(),
            "photoPath" to channel.photoPath, "channelExtras" to servedExtras(channel), "pin" to false, "showGreeting" to false, "flag" to 0,
        )
    }

    /** The channel's PTT room changed on the media server: the channel is updated, as its extras are. */
    fun roomChanged(channelNo: Long) {
        channels[channelNo]?.updateTime = now()
    }

    /** The channel's extras, whose mediaCall carries the number of users in its PTT room now (gcMemberCount). */
    private fun servedExtras(channel: Channel): String {
        val extras = JsonParser.parseString(channel.extras).asJsonObject
        val mediaCall = extras.getAsJsonObject("mediaCall") ?: JsonObject().also { extras.add("mediaCall", it) }
        mediaCall.addProperty("gcMemberCount", backend.service<PttRoutes>().roomSize(channel.no).toString())
        return extras.toString()
    }

    private fun messageJson(channel: Channel, message: Message) = mapOf(
        "channelNo" to channel.no, "tid" to message.tid, "writerId" to message.userNo.toString(), "userNo" to message.userNo.toString(),
        "messageNo" to message.no, "content" to message.content, "messageTypeCode" to message.type, "messageStatusType" to "SENT",
        "readCount" to channel.members.values.count { it.lastRead >= message.no }, "memberCount" to joined(channel).size,
        "createTime" to message.time, "updateTime" to message.time, "extras" to message.extras,
    )

    private fun memberJson(member: Member, me: Long) = mapOf(
        "userNo" to member.userNo.toString(), "name" to user(member.userNo)?.name, "photoHash" to "", "join" to member.joined,
        "joinTime" to member.joinTime, "domainId" to user(member.userNo)?.domainId, "relationStatus" to if (member.userNo == me) "me" else "none",
        "guest" to false, "mappingContactNos" to listOf(member.userNo),
    )

    private fun writers(channel: Channel, messages: List<Message>, me: Long) =
        messages.map { it.userNo }.distinct().mapNotNull { channel.members[it] }.map { memberJson(it, me) }

    private fun chatUser(userNo: Long) = mapOf(
        "domainId" to user(userNo)?.domainId, "userId" to userNo.toString(), "name" to user(userNo)?.name, "relationStatus" to "none", "mappingContactNos" to listOf(userNo),
    )

    private fun systemUser(userNo: Long) = mapOf("id" to userNo, "name" to user(userNo)?.name)

    private fun user(userNo: Long) = backend.auth.users.find { it.userIdNo == userNo }

    private fun contacts() = backend.service<ContactsRoutes>()

    /** The time of the call, kept strictly increasing so that two changes in the same millisecond stay apart. */
    private fun now() = clock.updateAndGet { maxOf(System.currentTimeMillis(), it + 1) }

    private fun ok(vararg fields: Pair<String, Any?>) = StubBackend.Response(200, gson.toJson(mapOf("code" to 200, "message" to "OK") + fields))

    private fun answer(code: Int, message: String) = StubBackend.Response(200, gson.toJson(mapOf("code" to code, "message" to message)))

    private fun ids(body: JsonObject, key: String) = body.getAsJsonArray(key)?.map { it.asLong }.orEmpty()

    private fun JsonObject.string(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun JsonObject.long(key: String) = string(key)?.toLongOrNull() ?: 0L

    private fun JsonObject.int(key: String) = string(key)?.toIntOrNull() ?: 0
}
