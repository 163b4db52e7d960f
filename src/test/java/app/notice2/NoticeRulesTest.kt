/*
 * Tests the rules of Notice. Notices-server JSON is parsed into Notice, with fallbacks for missing
 * fields. The tests then cover the sort order, the active time window and the mapping to a
 * database entity. They also cover keeping the latest update notice in NoticePreference, building
 * the API host from brand and phase, and binding a count action to a menu item.
 */
package app.notice2

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.notice.UpdateVersionParser
import app.notice.datasource.NoticesResponse
import client.JsonSettingsConfigurator
import com.belmevik.one.notice.configuration.NoticeServerPhase
import com.belmevik.one.notice.configuration.NoticeServiceBrand
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.belmevik.one.notice.model.NoticeType
import com.rennedex.works.feature.notice.preference.NoticePreference
import com.rennedex.works.ptt.R
import kotlinx.serialization.json.Json
import notice.menu.ActionMenuBinder
import notice.server.NoticeServerUrlBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoticeRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Notices as the notices server sends them, read with the app's JSON settings. */
    private fun parse(data: String): List<Notice> = Json(builderAction = JsonSettingsConfigurator)
        .decodeFromString(NoticesResponse.serializer(), """{"code":200,"data":[$data]}""").data!!.map { it!!.toDomain() }

    /**
     * A popup notice of the normal type for the after stage, starting at 1000 with no end time.
     */
    private val normal = """{"noticeUuid":"n1","noticeType":1,"loginStage":"after","title":"Maintenance",
        "detailUrl":"https://notice/n1","popupContent":"Tonight","startTime":1000,"popupType":1,"isActive":1}"""
    /**
     * An update notice: type 2, popupType 0, a version and download link, and forced as
     * updateCondition.
     */
    private fun update(uuid: String, version: String, forced: Int, stage: String = "before") = """{"noticeUuid":"$uuid",
        "noticeType":2,"loginStage":"$stage","title":"Update","detailUrl":"","startTime":0,"popupType":0,
        "appVersion":"$version","appUrl":"market://details?id=app","updateCondition":$forced,"isActive":1}"""

    @Test
    fun serverNoticesMapToTypesAndMissingFieldsFallBack() {
        // The third element, {}, has no fields, so every value comes from the fallbacks.
        val (n1, u1, empty) = parse("$normal,${update("u1", "1.10.0", 1)},{}")
        assertEquals(NoticeType.NORMAL, n1.type)
        assertTrue(n1.isPopup && n1.isNormalType() && n1.isNew)
        assertEquals(NoticeActiveStatus.ACTIVE, n1.activeStatus)
        assertEquals(NoticeType.ALL_IDC_UPDATE, u1.type)
        assertEquals(listOf("1.10.0", "market://details?id=app"), listOf(u1.updateVersion, u1.downloadLinkUrl))
        // updateCondition 1 gives isForceUpdate true, and popupType 0 makes it no popup.
        assertTrue(u1.isForceUpdate == true && !u1.isPopup && !u1.isNormalType())
        assertEquals(listOf("", "", ""), listOf(empty.uuid, empty.title, empty.detailUrl))
        // A missing isActive reads as inactive.
        assertEquals(NoticeActiveStatus.INACTIVE, empty.activeStatus)
        assertEquals(NoticeType.NORMAL, empty.type)
    }

    @Test
    fun noticesSortByTypePriorityThenForcedThenVersionAndAreActiveInTheirWindow() {
        val notices = parse("${update("old", "1.9", 0, "after")},${update("new", "1.10", 0, "after")}," +
            "${update("forced", "1.2", 1, "after")},$normal")
        // Normal notices come first. Unforced updates follow in version order, where 1.9 precedes
        // 1.10 because parts compare as numbers. The forced one comes last despite its lowest
        // version.
        assertEquals(listOf("n1", "old", "new", "forced"), notices.sorted().map { it.uuid })
        // An extra fourth part makes a version greater than the same three parts alone.
        assertTrue(UpdateVersionParser.parse("1.0.2.1") > UpdateVersionParser.parse("1.0.2"))
        assertEquals(0, UpdateVersionParser.parse(null).compareTo(UpdateVersionParser.parse("0.0")))

        val now = System.currentTimeMillis()
        val n1 = notices.last()
        // Active only when now lies between startTime and endTime; the three copies test inside,
        // after the end and before the start.
        assertTrue(n1.copy(endTime = now + 60_000).isActive())
        assertFalse(n1.copy(endTime = now - 1).isActive())
        assertFalse(n1.copy(startTime = now + 60_000).isActive())

        // The entity keeps endTime in its gtmTime field and a null popupAgainTime as a null
        // popupAgainMillis.
        val entity = n1.copy(endTime = 5000L, popupAgainTime = null).toEntity()
        assertEquals(listOf<Any?>("n1", 1, 5000L, 1000L, 1, null, true), listOf(entity.uuid, entity.type, entity.gtmTime,
            entity.startTime, entity.isActive, entity.popupAgainMillis, entity.isNew))
    }

    @Test
    fun latestUpdateNoticeIsKeptInPreferences() {
        val preference = NoticePreference(context)
        assertNull(preference.getLatestUpdateNotice())
        val notice = parse(update("u1", "2.0", 1)).single()
        preference.setLatestUpdateNotice(notice)
        // A new NoticePreference reads back the same notice, so it is stored in preferences and
        // not held in memory.
        assertEquals(notice, NoticePreference(context).getLatestUpdateNotice())
    }

    @Test
    fun noticeHostFollowsPhaseAndBrand() {
        // The alpha phase puts an alpha- prefix on the host; the real phase has none.
        assertEquals("alpha-app-release-notices-api.primary.example",
            NoticeServerUrlBuilder(NoticeServiceBrand.PRIMARY_WORKS, NoticeServerPhase.ALPHA).getApiHost())
        assertEquals("app-release-notices-api.secondary.example",
            NoticeServerUrlBuilder(NoticeServiceBrand.SECONDARY, NoticeServerPhase.REAL).getApiHost())
    }

    @Test
    fun countActionShowsTheCountAndIsDisabledWithoutOne() {
        // The binder finds its label by the notice_action_menu id inside the item's action view.
        val title = TextView(context).apply { id = R.id.notice_action_menu }
        val item = RoboMenuItem(context).setActionView(FrameLayout(context).apply { addView(title) })
        val clicks = mutableListOf<View>()
        // A count of 2 with adjust set to true is shown as 3, and the label is enabled and
        // clickable.
        ActionMenuBinder.bindCountAction(item, context.resources, 2, { clicks += it }, plain = false, adjust = true)
        assertEquals("OK (3)", title.text)
        assertTrue(title.isEnabled)
        title.performClick()
        assertEquals(listOf<View>(title), clicks)
        // A zero count without adjust shows the plain label, disabled and dimmed.
        ActionMenuBinder.bindCountAction(item, context.resources, 0, { }, plain = false, adjust = false)
        assertEquals("OK", title.text)
        assertFalse(title.isEnabled)
        assertEquals(0.4f, title.alpha)
    }
}
