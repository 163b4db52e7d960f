/*
 * Runs channel jobs for two chat users, 1001 and 1002, on one stub backend. The jobs create,
 * rename, quit and list channels, refuse a bad join, and upload a channel photo to the cloud.
 * Channels are made through a joiner over user 1001's channel client, engine and repository, and
 * each user's repository then reads the backend's state into its channel list flow. A test content
 * provider serves the photo, first with its name and size and then from a provider whose query
 * fails. The last upload runs against a cloud whose capacity has been cut.
 */
package com.rennedex.works.feature.message.channel.api

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import app.channel.join.MessageChannelJoiner
import app.channel.photo.ChannelPhotoUploader
import app.channel.photo.PhotoUploadResult
import backend.CloudRoutes
import backend.StubBackend
import chat.ChatUserKit
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.message.channel.data.ChannelJoinFailCode
import com.rennedex.works.feature.message.channel.data.MessageJoinUserKey
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** A picked photo as a gallery app's provider hands it out. */
open class PhotoProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    /**
     * Every URI gets the same answer: one row with the display name and the file's current size.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf("team.png", file.length())) }
    /**
     * Opens the shared file read-only; insert, delete and update below change nothing.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /**
     * The file is created once, when the companion is first used, and both providers serve it.
     */
    companion object {
        /** A PNG's signature (bytes that are no UTF-8) and its pixels. */
        val file: File = File.createTempFile("team", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10) + "-pixels-of-the-team".toByteArray()) }
    }
}

/** The same photo from a provider that answers no query. */
class QuerylessPhotoProvider : PhotoProvider() {
    /**
     * Throws on every query, so the uploader gets no name or size from this provider.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        throw UnsupportedOperationException("no query")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageChannelJobsTest {
    private val backend = StubBackend().start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val kim = ChatUserKit(app, backend, 1001)
    private val lee = ChatUserKit(app, backend, 1002)
    /**
     * Every channel in these tests is created by 1001 through this joiner.
     */
    private val joiner = MessageChannelJoiner(kim.channelClient, kim.engine, kim.channelRepository)

    @After
    fun close() = backend.close()

    /**
     * Creates a channel with 1002 joined and returns its number; if onSuccess is never called, the
     * empty string makes toLong throw and the test fails.
     */
    private fun createChannel(title: String): Long = runBlocking {
        var channelNo = ""
        // onFailure throws, so a refused join stops the test there.
        joiner.joinChannel(
            channelName = null, joinUsers = listOf(MessageJoinUserKey(1, 1002)), joinUserNumbers = emptyList(),
            joinContactGroupNumbers = emptyList(), channelSubject = "", channelType = title,
            onSuccess = { channelNo = it }, onFailure = { error("join failed: $it") }, onComplete = {},
        )
        channelNo.toLong()
    }

    @Test
    fun aChannelIsCreatedListedRenamedAndQuit() = runBlocking {
        val channelNo = createChannel("Sales talk")
        // The creator's list holds the new channel with both members.
        assertEquals(listOf("Sales talk" to 2), kim.channelRepository.channelListStateFlow.value!!.map { it.title to it.userCount })

        assertTrue(kim.channelRepository.setChannelTitle(channelNo, "Field team"))
        // 1002 fetches its list to see 1001's rename, and it expects an unread count of 2.
        lee.channelRepository.fetchVisibleChannelList(50)
        val listed = lee.channelRepository.channelListStateFlow.value!!.single()
        assertEquals("Field team" to 2, listed.title to listed.unreadCount)

        // After 1002 quits, its own list is empty, and 1001's list shows one member once it has
        // resynced.
        lee.channelRepository.quitChannel(channelNo)
        assertEquals(emptyList<Any>(), lee.channelRepository.channelListStateFlow.value)
        kim.channelRepository.syncChannelList(50)
        assertEquals(1, kim.channelRepository.channelListStateFlow.value!!.single().userCount)
    }

    @Test
    fun aChannelWithANewMessageStandsOnceInTheListAtItsHead() = runBlocking {
        val renamed = createChannel("Sales talk")
        createChannel("Field team")
        // The list opened again, then a rename's message, then the list fetched again on coming to the foreground.
        kim.channelRepository.fetchVisibleChannelList(50)
        assertTrue(lee.channelRepository.setChannelTitle(renamed, "Sales"))
        kim.channelRepository.fetchVisibleChannelList(50)
        // The renamed channel must stand first and only once, not also at its old place.
        assertEquals(listOf("Sales", "Field team"), kim.channelRepository.channelListStateFlow.value!!.map { it.title })
    }

    @Test
    fun aJoinWithoutJoineesOrSessionIsRefused() = runBlocking<Unit> {
        var failure = 0
        var completed = false
        // With no joinees the failure callback gets NO_JOINEE, and the completion callback still
        // runs.
        joiner.joinChannel(null, emptyList(), emptyList(), emptyList(), "", "Alone", {}, { failure = it }, { completed = true })
        assertEquals(ChannelJoinFailCode.NO_JOINEE to true, failure to completed)

        LoginKit.signOut(backend, kim.session)
        // After sign-out, a sync throws the logout exception.
        assertThrows(AuthFailLogoutException::class.java) { runBlocking { kim.channelRepository.syncChannelList(50) } }
    }

    @Test
    fun aChannelPhotoIsUploadedToTheCloudAndSet() = runBlocking {
        val channelNo = createChannel("Photo team")
        // Registers the provider under the authority that the content URI below uses.
        Robolectric.setupContentProvider(PhotoProvider::class.java, "test.photos")
        val uploader = ChannelPhotoUploader(kim.channelClient, kim.cloudClient, kim.account)

        val result = uploader.uploadChannelPhoto(app, 1001L, "content://test.photos/1")
        // The cast throws if the upload did not succeed.
        val path = (result as PhotoUploadResult.Success).photoPath
        // The stored bytes must match the file; the path's first character is dropped to get the
        // cloud's file key.
        assertArrayEquals(PhotoProvider.file.readBytes(), backend.service<CloudRoutes>().files.getValue(path.drop(1)))
        assertTrue(kim.channelRepository.setChannelProfile(channelNo, path))
        assertEquals(path, kim.channelRepository.channelListStateFlow.value!!.single().photoPath)

        Robolectric.setupContentProvider(QuerylessPhotoProvider::class.java, "test.queryless")
        val nameless = uploader.uploadChannelPhoto(app, 1001L, "content://test.queryless/1")
        // A provider that answers no query still yields a successful upload.
        assertTrue(nameless.toString(), nameless is PhotoUploadResult.Success)

        // With the capacity cut to 30 bytes, the next upload's result carries the capacity-full
        // error.
        backend.service<CloudRoutes>().capacityBytes = 30
        val full = uploader.uploadChannelPhoto(app, 1001L, "content://test.photos/1")
        assertTrue(full.toString(), full.toString().contains(ChannelPhotoUploader.CLOUD_CAPACITY_FULL_ERROR))
    }
}
