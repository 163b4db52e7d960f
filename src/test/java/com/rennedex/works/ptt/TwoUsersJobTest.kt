package com.rennedex.works.ptt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.cookie2.WebViewCookieShadow
import backend.AuthRoutes
import backend.ChatRoutes
import backend.PolicyRoutes
import chat.ChatUserKit
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.message.channel.api.PhotoProvider
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import com.rennedex.works.feature.message.setting.data.MessageChannelSettingConstants
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.base.main.MainActivity
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import extras.ExtraStore
import kotlinx.coroutines.runBlocking
import message.UiWindows
import mqtt.connection.MqttManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppStartRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.service.PttService
import ptt.unstickUiDispatcher
import start.StartLauncher
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Two users on the start's stand-ins, with nothing but their accounts and licences: each signs in on the app, and they chat. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = [WebViewCookieShadow::class])
class TwoUsersJobTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = StartLauncher.servers()

        @JvmStatic
        @AfterClass
        fun stop() = StartLauncher.stop()
    }

    private val app = RuntimeEnvironment.getApplication() as PttApplication
    private val graph = app.generatedComponent() as PttComponent
    private val backend = StartLauncher.backend
    private val mqtt = Robolectric.buildService(MqttService::class.java).create()
    private var pttService: ServiceController<PttService>? = null
    private var startId = 0
    private val screens = mutableListOf<ActivityController<*>>()

    init {
        LoginKit.start(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        unstickUiDispatcher()
        UiWindows.start()
    }

    private fun closeScreens() {
        screens.forEach { it.pause().stop().destroy() }
        screens.clear()
    }

    @After
    fun close() {
        closeScreens()
        mqtt.destroy()
        pttService?.destroy()
        UiWindows.stop()
    }

    /**
     * Runs the app until [condition], handing what it asks of MqttService and PttService to the services, as the platform
     * does: a PTT service that stopped itself is destroyed, and the next start makes a new one.
     */
    private fun until(condition: () -> Boolean) = UiWindows.until {
        for (intent in generateSequence { shadowOf(app).nextStartedService }) when (intent.component?.className) {
            MqttService::class.java.name -> mqtt.withIntent(intent).startCommand(0, ++startId)
            PttService::class.java.name -> {
                if (pttService?.let { shadowOf(it.get()).isStoppedBySelf } != false) {
                    pttService?.destroy()
                    pttService = Robolectric.buildService(PttService::class.java).create()
                }
                pttService!!.withIntent(intent).startCommand(0, ++startId)
            }
        }
        condition()
    }

    private fun shows(vararg texts: String) = until { UiWindows.texts().containsAll(texts.toList()) }

    /** From the launcher's walk-through, [user] signs in on the login screen, is granted a licence and lands on Main. */
    private fun signIn(user: AuthRoutes.User) {
        closeScreens()
        val entry = Robolectric.buildActivity(EntryActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().also { screens += it }.get()
        UiWindows.click("Log in")
        val login = shadowOf(entry).nextStartedActivityForResult.intent
        shadowOf(entry).clearNextStartedActivities()
        LoginKit.signIn(backend, user.email, user.password)
        val session = LoginKit.session(graph.accountManagerProvider.get().userId)
        backend.service<PolicyRoutes>().grantLicence(session, mapOf("PTT.RESTRICTED_USE" to "0"))
        shadowOf(entry).receiveResult(login, Activity.RESULT_OK, Intent())
        until { shadowOf(entry).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        screens += Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity).setup()
    }

    /** The signed-in user makes the channel [title] with [others] through the app's channel API; gives its number. */
    private fun channelWith(title: String, others: List<AuthRoutes.User>): Long {
        runBlocking {
            graph.createChannelApiClient().joinChannel(null, others.map { MessageJoinUserKey(1, it.userIdNo) }, emptyList(), emptyList(), title, null, {}, {})
        }
        return backend.service<ChatRoutes>().channels.keys.last()
    }

    /**
     * [user] signs in, makes the channel "Ops" with [other] and enters it from the list ([before] its number first), its MQTT
     * topic subscribed; gives its number.
     */
    private fun entersOpsWith(user: AuthRoutes.User, other: AuthRoutes.User, before: (Long) -> Unit = {}): Long {
        signIn(user)
        shows(user.name, user.email, "No channels yet")
        // The topics that the app's MQTT manager has subscribed to.
        val subscribed = CopyOnWriteArrayList<String>()
        graph.pushTokenProvider.get().addMqttListener(object : MqttManager.MqttStateListener {
            override fun onConnected() {}
            override fun onDisconnect() {}
            override fun onTopicSubscribed(topic: String) { subscribed += topic }
            override fun onTopicUnsubscribed(topic: String) {}
        })
        val channelNo = channelWith("Ops", listOf(other))
        before(channelNo)
        UiWindows.click("Ops")
        until { "channel/$channelNo" in subscribed }
        return channelNo
    }

    @Test
    fun eachSignsInSeesTheirOwnProfileAndChannelsAndTheyChatOverTheChatServerAndMqtt() {
        val kim = backend.auth.addUser("kim@example.com", "secret", "Kim Sora")
        val lee = backend.auth.addUser("lee@example.com", "secret", "Lee Dana")
        // Kim enters the channel from the list and says hello; Lee, on a device of his own, answers.
        val channelNo = entersOpsWith(kim, lee)
        val chat = graph.chatEngineProvider.get()
        runBlocking { chat.sendTyping("Hello Lee") }
        runBlocking { ChatUserKit(app, backend, lee.userIdNo).remoteApi.sendMessage(channelNo, ChatMessage(tid = 1, message = "Hi Kim", type = 1)) }
        until { chat.messageFlow.value.map { it.message }.containsAll(listOf("Hello Lee", "Hi Kim")) }

        graph.accountManagerProvider.get().logout()
        until { !graph.accountManagerProvider.get().isLoggedIn }
        signIn(lee)
        shows("Lee Dana", "lee@example.com", "Ops")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun bobsTwoTalksReachBothAsVoiceMessagesWithTheirLengthsAndAnnPlaysOne() {
        val ann = backend.auth.addUser("ann@example.com", "secret", "Ann Ko")
        val bob = backend.auth.addUser("bob@example.com", "secret", "Bob Yu")
        val channelNo = entersOpsWith(ann, bob)
        // The sheet opens on the channel that Ann entered; she taps its Chat tab.
        UiWindows.tap("Chat")
        // Bob talks twice in the channel, on his own device's PTT engine.
        val ptt = PttSession(backend)
        val talker = ptt.engine(ptt.user(bob.userIdNo))
        ptt.await { talker.join(bob.userIdNo, channelNo, "", "Ops") }
        for (seconds in 1..2) {
            ptt.await { talker.requestTalkStart() }
            val end = System.currentTimeMillis() + seconds * 1000 + 200
            ptt.until { System.currentTimeMillis() > end }
            ptt.await { talker.requestTalkStop() }
            ptt.until { ptt.ptt.micHolder(channelNo) == null }
        }
        // Ann's chat shows them as they come over MQTT; Bob's shows them from the chat server.
        shows("0:01", "0:02")
        val bobs = runBlocking { ChatUserKit(app, backend, bob.userIdNo).remoteApi.getChatMessageListByRange(channelNo, 1, 99)!!.result }
        assertEquals(listOf(1L, 2L), bobs.filter { it.messageTypeCode == 50 }.map { JSONObject(it.extras!!).getLong("recordtime") })

        // A tap on the second plays it from the server (the device's player, told its length by the host), a second tap pauses it.
        val players = CopyOnWriteArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        UiWindows.tap("0:02")
        until { players.any { it.state == ShadowMediaPlayer.State.STARTED && it.mediaInfo.duration >= 2000 } }
        val voice = players.single { it.state == ShadowMediaPlayer.State.STARTED }
        until { "0:02" !in UiWindows.texts() }
        UiWindows.tap("0:01", last = true)
        until { voice.state == ShadowMediaPlayer.State.PAUSED }
        ptt.await { talker.leaveChannel() }
        // Closing the app lets the player go.
        closeScreens()
        assertEquals(ShadowMediaPlayer.State.END, voice.state)
    }

    /** A finger pulls Main's channel list down from the row showing [text], as to refresh it, once the last pull's indicator has gone. */
    private fun pullDown(text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val from = UiWindows.bounds(text).center
        val time = SystemClock.uptimeMillis()
        for (step in 0..20) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 20 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            MotionEvent.obtain(time, time + step * 16, action, from.x, from.y + step * 40, 0)
                .also { (screens.last().get() as Activity).window.decorView.dispatchTouchEvent(it) }.recycle()
        }
    }

    @Test
    fun aChannelsRowCountsTheMembersInItsPttRoomOnEachRefreshOfMainsList() {
        val seo = backend.auth.addUser("seo@example.com", "secret", "Seo Yun")
        val others = listOf(backend.auth.addUser("kang@example.com", "secret", "Kang Min"), backend.auth.addUser("lim@example.com", "secret", "Lim Ha"))
        signIn(seo)
        val channelNo = channelWith("Berth", others)
        shows("Berth", "0 connected")
        // Kang, then Lim, join the channel's PTT on their own devices' engines; Seo, who stays out, pulls the list each time.
        val ptt = PttSession(backend)
        val engines = others.map { ptt.engine(ptt.user(it.userIdNo)) }
        ptt.await { engines[0].join(others[0].userIdNo, channelNo, "", "Berth") }
        pullDown("Berth")
        shows("1 connected")
        ptt.await { engines[0].leaveChannel() }
        pullDown("Berth")
        shows("0 connected")
        others.forEachIndexed { index, user -> ptt.await { engines[index].join(user.userIdNo, channelNo, "", "Berth") } }
        pullDown("Berth")
        shows("2 connected")
        engines.forEach { ptt.await { it.leaveChannel() } }
    }

    @Test
    fun aRoomJoinedWhileMainIsAwayCountsOnItsRowAfterAPullOnMainOpenedAgain() {
        val gu = backend.auth.addUser("gu@example.com", "secret", "Gu Ara")
        val bae = backend.auth.addUser("bae@example.com", "secret", "Bae Son")
        signIn(gu)
        val channelNo = channelWith("Quay West", listOf(bae))
        shows("Quay West", "0 connected")
        // Gu's Main is closed; Bae joins the channel's PTT on his own device's engine; Main opens again by its own intent, as
        // the PTT notification opens it, and fetches its list (a second on the real clock) before Gu pulls it.
        closeScreens()
        val ptt = PttSession(backend)
        val engine = ptt.engine(ptt.user(bae.userIdNo))
        ptt.await { engine.join(bae.userIdNo, channelNo, "", "Quay West") }
        screens += Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val opened = System.currentTimeMillis()
        until { "Quay West" in UiWindows.texts() && System.currentTimeMillis() > opened + 1000 }
        pullDown("Quay West")
        shows("1 connected")
        ptt.await { engine.leaveChannel() }
    }

    @Test
    fun aMessageSentAWhileAfterTheStartReadsAsJustSentOnMainsRow() {
        val ahn = backend.auth.addUser("ahn@example.com", "secret", "Ahn Jiwoo")
        val byun = backend.auth.addUser("byun@example.com", "secret", "Byun Hana")
        signIn(ahn)
        val channelNo = channelWith("Tide", listOf(byun))
        shows("Tide")
        // Two seconds on the real clock later, Byun posts in "Tide" from his own device.
        val later = System.currentTimeMillis() + 2000
        until { System.currentTimeMillis() > later }
        runBlocking { ChatUserKit(app, backend, byun.userIdNo).remoteApi.sendMessage(channelNo, ChatMessage(tid = 1, message = "Tide turns at 06:40", type = 1)) }
        pullDown("Tide")
        until { UiWindows.elements().any { it.take(2) in listOf(listOf("Tide", "0 seconds ago"), listOf("Tide", "1 second ago")) } }
    }

    /** The PTT sheet's header (an element of its own, apart from the channel's row) counts [connected] members. */
    private fun sheetCounts(connected: Int) = until { listOf("$connected connected") in UiWindows.elements() }

    @Test
    fun whoIsInTheRoomShowsConnectedOnTheSheetOfOneWhoJoinsFromMainAndAgain() {
        val ro = backend.auth.addUser("ro@example.com", "secret", "Ro Hana")
        // Ro is in the channel's room, on her own device's PTT engine, before Nam enters the channel from Main.
        val ptt = PttSession(backend)
        val other = ptt.engine(ptt.user(ro.userIdNo))
        val channelNo = entersOpsWith(backend.auth.addUser("nam@example.com", "secret", "Nam Gyu"), ro) {
            ptt.await { other.join(ro.userIdNo, it, "", "Ops") }
        }
        sheetCounts(2)
        // Nam leaves and joins again from the list: both again.
        UiWindows.click("Leave channel", last = true)
        UiWindows.click("Leave", last = true)
        until { shadowOf(pttService!!.get()).isStoppedBySelf }
        // The list holds a join two seconds; the leave no longer waits out the stop request's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        UiWindows.click("Ops")
        shows("Leave channel")
        sheetCounts(2)
        // Ro leaves the room, and joins it again.
        ptt.await { other.leaveChannel() }
        sheetCounts(1)
        ptt.await { other.join(ro.userIdNo, channelNo, "", "Ops") }
        sheetCounts(2)
        ptt.await { other.leaveChannel() }
    }

    /** Whether no part of Main's PTT sheet's drag handle lies on the screen. */
    private fun sheetOffScreen() = UiWindows.bounds("Drag handle").isEmpty

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun leavingFromTheOpenSheetOrItsFoldedBarTakesTheSheetOffMainAndJoiningAgainBringsItBack() {
        entersOpsWith(backend.auth.addUser("han@example.com", "secret", "Han Bit"), backend.auth.addUser("yoo@example.com", "secret", "Yoo Jin"))
        val main = screens.last().get() as MainActivity
        for (leave in listOf("Leave channel", "Leave")) {
            shows("Talk", "Chat", "Leave channel")
            // The second time Han folds the sheet with Back and leaves from its bar.
            if (leave == "Leave") {
                main.onBackPressedDispatcher.onBackPressed()
                until { "Leave channel" !in UiWindows.texts() }
            }
            UiWindows.tap(leave, last = true)
            UiWindows.tap("Leave", last = true)
            until { sheetOffScreen() && shadowOf(pttService!!.get()).isStoppedBySelf }
            // Two seconds on (the list holds a join that long), it is still off, over the list as before the join.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shows("Ops", "New channel")
            assertTrue(sheetOffScreen())
            if (leave == "Leave channel") UiWindows.tap("Ops")
        }
    }

    /** [activity]'s window as drawn. */
    private fun drawn(activity: Activity): Bitmap =
        activity.window.decorView.let { view -> Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) } }

    private fun colourAt(activity: Activity, text: String) = UiWindows.bounds(text).center.let { drawn(activity).getPixel(it.x.toInt(), it.y.toInt()) }

    private fun magentaPixels(activity: Activity) =
        drawn(activity).let { bitmap -> IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) } }.count { it == Color.MAGENTA }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewChannelsDefaultPhotoShowsOnItsSettingsAndAPickedOneOnTheMembersRows() {
        val park = backend.auth.addUser("park@example.com", "secret", "Park Jiho")
        val choi = backend.auth.addUser("choi@example.com", "secret", "Choi Yuna")
        signIn(park)
        val main = screens.last().get() as Activity
        // The channel setting as the contact selector opens it for a new channel with Choi: one of the default photos.
        ExtraStore.put("EXTRA_JOIN_USER_LIST", arrayListOf(MessageJoinUserKey(1, choi.userIdNo)))
        val create = Robolectric.buildActivity(MessageChannelSettingActivity::class.java,
            Intent(app, MessageChannelSettingActivity::class.java).putExtra("EXTRA_SETTING_TYPE", 1)).setup()
        val defaults = MessageChannelSettingConstants.getRawImageList().map { BitmapFactory.decodeResource(app.resources, it).getPixel(0, 0) }
        until { colourAt(create.get(), "Channel photo") in defaults }
        val photo = colourAt(create.get(), "Channel photo")
        UiWindows.type("Night shift")
        UiWindows.click("Create", last = true)
        until { create.get().isFinishing }
        create.pause().stop().destroy()

        // Edit channel, from the channel's row: the server's photo; Park picks a 120x80 PNG of their own, which shows before Done.
        UiWindows.longClick("Night shift")
        UiWindows.click("Edit channel")
        val edit = Robolectric.buildActivity(MessageChannelSettingActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent)
            .setup().also { screens += it }.get()
        until { colourAt(edit, "Channel photo") == photo }
        Robolectric.setupContentProvider(PhotoProvider::class.java, "test.photos")
        PhotoProvider.file.outputStream().use { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        UiWindows.click("Channel photo")
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.photos/1")))
        until { colourAt(edit, "Channel photo") == Color.MAGENTA }
        UiWindows.click("Done")
        until { edit.isFinishing }

        // The photo on the channel's row in Park's list, then in Choi's.
        until { magentaPixels(main) > 100 }
        graph.accountManagerProvider.get().logout()
        until { !graph.accountManagerProvider.get().isLoggedIn }
        signIn(choi)
        shows("Night shift")
        until { magentaPixels(screens.last().get() as Activity) > 100 }
    }
}
