/*
 * Runs the legal-notice view model against a StubBackend whose legalNotices map stands for the
 * server's files. It checks the fetch state and text for a present, blank or missing licence file,
 * and the Compose screen built on them. The backend is created in a field, so JUnit's new instance
 * per test gives each test its own backend, closed in stop().
 */
package legalnotice.ui

import android.os.Looper
import backend.AdminRoutes
import backend.StubBackend
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApi
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApiClient
import com.rennedex.works.feature.admin.mobileInfo.api.adminApi
import com.rennedex.works.feature.admin.mobileInfo.api.adminHandler
import com.rennedex.works.ptt.core.commonui.fetch.CommonFetchState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ptt.ComposeScreen
import server.ServerUrlResolver
import com.rennedex.works.ptt.core.network.url.AliceServerUrl

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LegalNoticeJobTest {
    private val backend = StubBackend().start()
    private val files = backend.service<AdminRoutes>().legalNotices

    @After
    fun stop() = backend.close()

    /** The screen's view model as the app builds it, run until its fetch ends. */
    private fun fetched(): LegalNoticeViewModel {
        val api = adminApi(LegalNoticeApi::class.java, ServerUrlResolver.resolveUrl(AliceServerUrl.DEFAULT))
        val viewModel = LegalNoticeViewModel(LegalNoticeApiClient(api, adminHandler()))
        // fetched() polls until the state leaves READY and PROGRESS or 10 seconds pass. Idling the
        // main looper runs posted results, and the short sleep gives the network work time to
        // finish.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.fetchState.value.let { it == CommonFetchState.READY || it == CommonFetchState.PROGRESS } &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel
    }

    @Test
    fun showsTheLicenceFileOfTheServer() {
        files["v1.0/license.txt"] = "Licences: okhttp, retrofit"
        val viewModel = fetched()
        assertEquals(CommonFetchState.SUCCESS, viewModel.fetchState.value)
        assertEquals("Licences: okhttp, retrofit", viewModel.legalNoticeText.value)
    }

    @Test
    fun aMissingOrBlankFileFails() {
        files["v1.0/license.txt"] = "  \n"
        assertEquals(CommonFetchState.FAIL, fetched().fetchState.value)
        // With the map emptied the file is missing, which also ends in FAIL and leaves the text
        // empty.
        files.clear()
        val viewModel = fetched()
        assertEquals(CommonFetchState.FAIL, viewModel.fetchState.value)
        assertEquals("", viewModel.legalNoticeText.value)
    }

    @Test
    fun theScreenShowsTheFetchedTextUnderItsToolbar() {
        files["v1.0/license.txt"] = "Licences: okhttp"
        val viewModel = fetched()
        var backs = 0
        val screen = ComposeScreen { LegalNoticeScreen(viewModel = viewModel, onBackButtonClick = { backs++ }) }
        // The screen's texts come in this order: the back button's tag, the title, then the
        // fetched text.
        assertEquals(listOf("TYPE_BACK", "Open source licenses", "Licences: okhttp"), screen.texts())
        screen.click("TYPE_BACK")
        assertEquals(1, backs)
    }
}
