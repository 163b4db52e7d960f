/*
 * Exercises contact rows and paging helpers on a plain ComponentActivity with a RecyclerView under
 * Robolectric. Contacts come from the stub backend, are bound through the holder factory in the
 * same order as the list adapter, and are then read back from the row views along with the click
 * events sent on ContactEventChannel. Another test makes one holder from each factory method. The
 * paging tests drive PagingStateHolder with page-scroll counts, and drive AutoPageScrollListener
 * with a fake DecoratorOwner whose clearDecorator call counts each request for a next page.
 */
package contact.holder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.state.StatusViewModel
import app.fragment.state.DecoratorOwner
import app.paging.state.AutoPageScrollListener
import app.paging.state.FetchActionAdapter
import app.paging.state.PagingStateHolder
import app.util2.AppStrings
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.api.data.DomainContact
import com.rennedex.works.feature.contact.entity.common.ContactsType
import app.contacts.contactsClient
import contact.event.ContactClickEvent
import contact.event.ContactEventChannel
import contact.ui.list.ContactTypeClickListener
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactRowsTest {
    private val backend = StubBackend().start()
    /**
     * One login session per test instance, used as the NEO_SES cookie for the contact fetch.
     */
    private val session = LoginKit.session(backend)
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * The list needs a layout manager before views can be laid out or found by position.
     */
    private val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }

    @After
    fun stop() = backend.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Binds domain contacts as the contact list adapter does: name and email, then the description. */
    private inner class Rows(private val contacts: List<DomainContact>) : RecyclerView.Adapter<ContactViewHolder>() {
        private val factory = ContactViewHolderFactory(activity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            factory.createContactViewHolder(parent as RecyclerView, ContactTypeClickListener(ContactsType.DOMAIN_CONTACT))

        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            // Name and email are set before the rest of the contact is bound, as the app's adapter
            // does.
            holder.setNameAndEmailText(contacts[position].name, contacts[position].email)
            holder.bindContact(contacts[position])
        }

        override fun getItemCount() = contacts.size
    }

    @Test
    fun contactRowsShowNameDescriptionAndReportClicks() {
        // single() takes the one emission of the fetch flow; each API contact is then wrapped as a
        // DomainContact.
        val sales = runBlocking { contactsClient { "NEO_SES=$session" }.getContactList(1, 10L, 1).single() }.contactList.map(::DomainContact)
        // Only the first row is made an executive, so the two rows' description colours can be
        // compared.
        list.adapter = Rows(listOf(sales[0].copy(executive = true), sales[1]))
        activity.setContentView(list)
        val clicks = mutableListOf<ContactClickEvent>()
        // Clicks are collected on the activity's scope, so they arrive only after the main looper
        // runs.
        activity.lifecycleScope.launch { ContactEventChannel.collect { clicks += it } }
        idle()

        // Holders exist by position only after idle() has laid out the list.
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it) as ContactViewHolder }
        val name = rows[0].contentView.findViewById<TextView>(R.id.contacts_item_name)
        // Name and email are joined by non-breaking spaces, so the line does not wrap between
        // them.
        assertEquals("Kim\u00A0Minji\u00A0minji@alpha.example", name.text.toString())
        val descriptions = rows.map { it.contentView.findViewById<TextView>(R.id.contacts_item_description) }
        assertEquals(listOf("Manager / Sales", "Engineer / Sales"), descriptions.map { it.text.toString() })
        // Executives' description stands out.
        assertEquals(
            listOf(R.color.signature_orange, R.color.contact_description_text_color).map { ContextCompat.getColor(activity, it) },
            descriptions.map { it.currentTextColor },
        )

        rows[1].itemView.performClick()
        idle()
        // A tap on the second row's item view reports a front-view click at adapter position 1.
        assertEquals(listOf(ContactClickEvent.FrontViewClick(ContactsType.DOMAIN_CONTACT, 1)), clicks)
    }

    @Test
    fun everyRowLayoutHoldsTheViewsOfItsHolder() {
        val factory = ContactViewHolderFactory(activity)
        // A group row with a check button is made by createGroupViewHolder.
        val holders = listOf(
            factory.createCompactContactViewHolder(list, null), factory.createSelectableContactViewHolder(list, null),
            factory.createGroupViewHolder(list, null, null), factory.createMemberViewHolder(list, null),
            factory.createDescriptionViewHolder(list, null), factory.createSearchResultViewHolder(list, null),
        )
        // A group row that can be checked keeps its check button and drops the photo's margin.
        val group = holders[2] as ContactDetailViewHolder
        assertEquals(View.VISIBLE to View.GONE, group.getIconView().visibility to group.itemView.findViewById<View>(R.id.profile_image_margin).visibility)
        assertEquals(6, holders.size)
    }

    @Test
    fun pagingFeedbackIsFullScreenOnTheFirstPageAndInTheFooterAfter() {
        AppStrings.init(RuntimeEnvironment.getApplication())
        val status = StatusViewModel()
        val paging = PagingStateHolder(status)
        // While the first page loads, the full-screen progress shows and the footer stays hidden.
        paging.showLoading()
        assertEquals(true to false, status.getIsProgress().value to paging.visibleLiveData.value)

        // 50 of 60 shown: more to come, and later feedback goes to the footer.
        paging.onPageScrolled(60, 50, 50)
        assertEquals(true to false, status.getIsSuccess().value to paging.loadPending)
        // After a page has been shown, a failure goes to the footer, which shows its failure view,
        // and leaves the full-screen fail state off.
        paging.showFailure()
        assertEquals(listOf(false, true, true), listOf(status.getIsFail().value, paging.visibleLiveData.value, paging.failLiveData.value))
        // Once all 60 of 60 are shown, loadPending becomes true and the footer is hidden.
        paging.onPageScrolled(60, 60, 10)
        assertEquals(true to false, paging.loadPending to paging.visibleLiveData.value)

        // Back to the first page: an empty answer shows the empty state.
        paging.reset()
        // After reset, a zero count counts as the first page again, so the full-screen empty state
        // shows.
        paging.onPageScrolled(0, 0, 0)
        assertEquals(true, status.getIsEmpty().value)
    }

    @Test
    fun scrollingNearTheEndAsksForTheNextPageOncePerPage() {
        var fetches = 0
        val owner = object : DecoratorOwner {
            var listener: AutoPageScrollListener? = null
            override fun setDecorator(decorator: AutoPageScrollListener?) { listener = decorator }
            override fun getDecorator() = listener
            // The listener's fetch action calls clearDecorator, so this counter records each
            // request for a next page.
            override fun clearDecorator() { fetches++ }
        }
        // A var, so the adapter can grow to a second page later in the test.
        var count = 30
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(activity).apply { minimumHeight = 100 }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = count
        }
        list.addOnScrollListener(AutoPageScrollListener(FetchActionAdapter(owner)))
        activity.setContentView(list)
        idle()

        // Rows 17 to 21 of 30 in view: more than five rows are left below the window.
        list.scrollBy(0, 1700)
        assertEquals(17 to 0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() to fetches)
        // Scrolling to the end asks once; the extra 10 pixels past the end must not ask again.
        list.scrollBy(0, 10_000)
        list.scrollBy(0, 10)
        assertEquals(1, fetches)
        // With the list grown to 60 rows, reaching the new end asks for one more page.
        count = 60
        list.adapter!!.notifyItemRangeInserted(30, 30)
        idle()
        list.scrollBy(0, 10_000)
        assertEquals(2, fetches)
    }
}
