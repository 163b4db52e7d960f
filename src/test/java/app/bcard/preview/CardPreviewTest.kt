/*
 * Checks the business-card preview pieces on a plain AppCompatActivity themed with Theme_BCard.
 * PreviewAdapter pages image paths added straight into its item list, and each page shows the
 * capture description. SaveMenuProvider inflates a save action whose button runs the given
 * callback. A description set on DescriptionProvider replaces the built-in text on a bound page.
 */
package app.bcard.preview

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rennedex.works.ptt.R
import description.DescriptionProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardPreviewTest {
    @Test
    fun previewPagesTheCapturedFacesAndSaveRunsTheUseAction() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the created activity before setup, so views inflated afterwards
        // resolve the card theme's attributes.
        controller.get().setTheme(R.style.Theme_BCard)
        val activity = controller.setup().get()
        val pager = ViewPager2(activity)
        activity.setContentView(pager)
        val adapter = PreviewAdapter()
        // Items go into the adapter's own list before it is attached, so no change notification is
        // needed.
        adapter.getItems().addAll(listOf("front.jpg", "rear.jpg"))
        pager.adapter = adapter
        // Idles the main looper so ViewPager2 lays out and binds its first page.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, adapter.itemCount)
        // ViewPager2's first child is its internal RecyclerView, whose holder at position 0 is the
        // bound front page.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.bcard_creation_capture_desc), page.findViewById<TextView>(R.id.bcard_domain_creation_guide).text.toString())

        var uses = 0
        val menu = MenuBuilder(activity)
        SaveMenuProvider(activity) { uses++ }.onCreateMenu(menu, activity.menuInflater)
        val save = menu.findItem(R.id.menu_use)
        assertEquals(activity.getString(R.string.bcard_preview_save), save.title.toString())
        // The click goes to the action view's tv_save rather than the menu item, and must run the
        // callback exactly once.
        save.actionView!!.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals(1, uses)
    }

    @Test
    fun aDescriptionFromTheHostReplacesTheBuiltInOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get().apply { setTheme(R.style.Theme_BCard) }
        // The description is held on the object DescriptionProvider returns, so the finally block
        // resets it for tests that run later.
        DescriptionProvider.getDescription().description = "Hold the card flat"
        try {
            val adapter = PreviewAdapter().apply { getItems().add("front.jpg") }
            // The holder is created and bound directly, without a pager or a layout pass.
            val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(activity), 0)
            adapter.onBindViewHolder(holder, 0)
            assertEquals("Hold the card flat", holder.itemView.findViewById<TextView>(R.id.bcard_domain_creation_guide).text.toString())
        } finally {
            DescriptionProvider.getDescription().description = ""
        }
    }
}
