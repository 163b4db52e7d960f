/*
 * Covers the contact selectee flow: loading the important-contacts list, deciding which rows can
 * be picked, and passing events through two global buses. The list test polls the main thread
 * until the view model has its rows, then checks a SelectionManager built from a not-selected
 * predicate and a set of disabled keys. The bus tests subscribe inside runBlocking's
 * single-threaded loop and call settle between steps, because the buses keep no event for late
 * subscribers. Each subscription is cancelled before its assertions so that runBlocking can
 * return, and the footer holder's padding is read from visibility events.
 */
package contact.selection

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.awaitMain
import app.contacts.contactsClient
import app.contacts.pagingState
import app.selection.SelectionManager
import app.ui.state.ContactSelecteeLayoutHolder
import app.util2.AppStrings
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.selection.event.ContactSelecteeVisibilityChangeEvent
import com.rennedex.works.feature.contact.ui.commonselector.selection.model.CommonContactModel
import contact.selection.event.ContactSelecteeEvent
import contact.selection.event.ContactSelecteeEventBus
import contact.selection.event.ContactSelecteeVisibilityEventBus
import contact.selector.SelecteeSelectionCoroutine
import contact.ui.list.publishDeselectAction
import contact.ui.list.publishSelectAction
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Lets the coroutines of this event loop run until they wait again (a bus run takes a few hops). */
private suspend fun settle() = repeat(5) { yield() }

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelecteeJobsTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)

    @After
    fun stop() = backend.close()

    @Test
    fun importantContactsLoadAsSelectableRowsAndDisabledOnesCannotBePicked() {
        AppStrings.init(RuntimeEnvironment.getApplication())
        // The view model loads its list as soon as it is made; the list is read only once
        // fetchedList is set.
        val viewModel = SelecteeListViewModel(pagingState(), contactsClient { "NEO_SES=$session" })
        awaitMain { viewModel.fetchedList.value != null }
        val rows = viewModel.fetchedList.value!!
        // Both rows come back as domain contacts in server order.
        assertEquals(listOf("Lee Jun" to ContactsType.DOMAIN_CONTACT, "Jo Seo" to ContactsType.DOMAIN_CONTACT), rows.map { it.selectee.name to it.selectee.contactsType })
        // One page held everything: asking for the next page fetches nothing.
        assertEquals(true, viewModel.autoPageState.loadPending)

        val selection = SelectionManager<CommonContactModel>()
        selection.addEnablePredicate(NotSelectedPredicate(selection))
        // The second row's key is disabled, so only the first row can be picked.
        selection.addDisabledKeys(listOf(rows[1].uniqueKey))
        assertEquals(listOf(true, false), rows.map(selection::isEnabled))
    }

    @Test
    fun selectionEventsReachTheSelectorAndTheListsPadForTheSelecteeBar() = runBlocking<Unit> {
        val kim = Selectee(ContactsType.DOMAIN_CONTACT, domainId = 1, no = 1001L, name = "Kim Minji")
        val events = mutableListOf<ContactSelecteeEvent>()
        // Runs on runBlocking's own thread, so it makes progress only when the test code suspends.
        val subscriber = launch { ContactSelecteeEventBus.subscribe { events += it } }
        // The bus keeps no event for a later subscriber, and hands each event to a fresh listener
        // run: let the subscription start, and each run end before the next event.
        settle()
        publishSelectAction(kim)
        settle()
        publishDeselectAction(kim)
        settle()
        // A tap on the selectee bar's chip sends its removal with the chip's flag.
        SelecteeSelectionCoroutine(kim, true).invoke()
        settle()
        // Cancelled so that runBlocking is not kept waiting on a subscription that never ends.
        subscriber.cancel()
        assertEquals(
            listOf(ContactSelecteeEvent.SelectSelectee(kim), ContactSelecteeEvent.DeSelectSelectee(kim), ContactSelecteeEvent.RemovedSelectee(kim, true)),
            events,
        )

        // Only created, not set up: the activity is used just as a context for inflating the
        // footer.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val footer = ContactSelecteeLayoutHolder(LayoutInflater.from(activity), RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) })
        val padding = footer.getView().findViewById<View>(app.ui.state.R.id.contact_padding_for_selectee)
        val listener = launch { ContactSelecteeVisibilityEventBus.subscribe(footer::onVisibilityChanged) }
        settle()
        ContactSelecteeVisibilityEventBus.emit(ContactSelecteeVisibilityChangeEvent.SHOW_SELECTEE)
        settle()
        // Recorded before the hide event, since both visibility values are asserted together at
        // the end.
        val shown = padding.visibility
        ContactSelecteeVisibilityEventBus.emit(ContactSelecteeVisibilityChangeEvent.HIDE)
        settle()
        // Cancelled before the assertion so that runBlocking can return.
        listener.cancel()
        assertEquals(View.VISIBLE to View.GONE, shown to padding.visibility)
    }
}
