/*
 * Checks that resource ids held in code resolve to the expected resources, namely the gradient
 * colours, a contact selector title and the share-account logo, and that TextLayoutView reads its
 * mainText attribute from XML-style attributes.
 */
package app.theme

import android.app.Application
import app.ui.layout.TextLayoutView
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorServiceType
import com.rennedex.works.ptt.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumericResourceIdsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun numbersInTheCodeNameTheirResources() {
        // The lists are compared element by element, so the order of the gradient set matters as
        // well as its colours.
        assertEquals(
            listOf(0xFF2FB55A.toInt(), 0xFF1E88E5.toInt()),
            ColorSets.getGradientColorSet().map { app.getColor(it) },
        )
        assertEquals("Add members", app.getString(ContactSelectorServiceType.CONTACT_ADD_PUBLIC_MEMBER.titleResourceId))
        assertNotNull(app.getDrawable(ShareAccountViewConfiguration().logoImage))
    }

    @Test
    fun textLayoutViewReadsItsMainTextAttribute() {
        // The attribute set stands in for inflation from XML. A defStyleAttr of 0 means no default
        // style adds to it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.mainText, "Phone number").build()
        assertEquals("Phone number", TextLayoutView(app, attrs, 0).mainText)
    }
}
