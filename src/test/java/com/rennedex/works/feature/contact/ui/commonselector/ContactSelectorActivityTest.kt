/*
 * Drives the contact selector activity under Robolectric against the stub backend. Before setup, a
 * fragment lifecycle callback gives the search fragment a hand-made Hilt component and seeds both
 * fragments' view models into their stores, all over a contacts client that sends the test
 * session's cookie. The tests type keywords, tap rows in the search results, the organisation list
 * and the selected-people bar, press OK, and check what reaches a recording
 * ContactSelectionCallback. UI waits go through awaitUi, and the activity is torn down after each
 * test.
 */
package com.rennedex.works.feature.contact.ui.commonselector

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import account.AccountSession
import app.contact.search.SearchResultAdapter
import app.contact.search2.SearchHighlightCreator
import app.contact.search2.SearchKeywordFinder
import app.contact.search3.SearchBarClickListener
import app.contact.awaitUi
import app.contacts.ContactDomainGroupSelectorViewModel
import app.contacts.contactsClient
import app.contacts.pagingState
import app.profile.ProfileImageLoader
import app.selection.SelectionManager
import app.util2.AppStrings
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.contact.data.Selectee
import contact.holder.ContactViewHolderFactory
import contact.search.AutoPageViewModel
import contact.search.ContactSearchDelegate
import contact.search.ContactSearchFragment
import contact.search.FragmentInjector
import contact.search.ItemSelectionHandler
import contact.search.SelectedModelPredicate
import contact.search.UnselectedContactPredicate
import contact.selector.ContactSelectionCallback
import contact.selector.ContactSelectorLauncher
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import domaingroup.ContactDomainGroupSelectorFragment
import org.junit.After
import org.junit.BeforeClass
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import start.AppStartRunner

@RunWith(AppStartRunner::class)
@Config
class ContactSelectorActivityTest {
    companion object {
        /**
         * Installs the keystore provider once for the class, before any test builds the activity.
         */
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreProvider.install()
    }

    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The session the search adapter is built with: user 1001 in domain 1.
     */
    private val me = object : AccountSession {
        override val userId = 1001L
        override val domainId = 1
    }

    /** What the selection is handed to; in the app, area 1's ChannelSettingLauncher (a new or existing channel). */
    private val handedOn = mutableListOf<Pair<String?, List<String>>>()
    /**
     * Records the channel number and the selected names instead of opening a channel.
     */
    private val channelLauncher = object : ContactSelectionCallback {
        override suspend fun launchCreateChannel(
            activity: ContactSelectorActivity, channelNo: String?, launcher: ActivityResultLauncher<Intent>,
            selectedList: List<Selectee>, context: ContactSelectorActivity,
        ) {
            handedOn += channelNo to selectedList.map { it.name }
        }
    }

    /**
     * Kept so the teardown can take the activity down; it stays null if a test fails before start.
     */
    private var controller: ActivityController<ContactSelectorActivity>? = null

    @After
    fun stop() {
        // The selector's collectors end with it, so they hear no later test's events.
        controller?.pause()?.stop()?.destroy()
        backend.close()
    }

    /**
     * Seeds the fragment's ViewModelStore with create()'s result. The one-off factory answers any
     * class with that instance, and the indexed get stores it under T, so when the fragment later
     * asks for T it finds this one. It must run before the fragment first asks, which is why it is
     * called on pre-attach.
     */
    private inline fun <reified T : ViewModel> Fragment.keep(crossinline create: () -> T) {
        ViewModelProvider(viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        })[T::class.java]
    }

    /** The search fragment's injection, and the fragments' view models over the test's contacts client. */
    private inner class Graph(private val activity: ContactSelectorActivity) : FragmentManager.FragmentLifecycleCallbacks() {
        private val loader = ProfileImageLoader(app)

        /**
         * Pre-attach runs before the fragment's own attach, so the component and view models are
         * in place before the fragment reaches for them.
         */
        override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
            when (f) {
                is ContactSearchFragment -> {
                    // The fragment's component context and manager are replaced so that its
                    // generated component is this test's SearchComponent.
                    f.componentContext = FragmentComponentManager.createContextWrapper(context, f)
                    f.componentManager = object : FragmentComponentManager(f) {
                        override fun generatedComponent(): Any = SearchComponent(activity, loader)
                    }
                    f.keep { AutoPageViewModel(pagingState()) }
                }
                is ContactDomainGroupSelectorFragment -> f.keep { ContactDomainGroupSelectorViewModel(pagingState(), contactsClient { "NEO_SES=$session" }) }
            }
        }
    }

    /** The search fragment's component: the injection and view-model factories that the Hilt base asks it for. */
    private inner class SearchComponent(private val activity: ContactSelectorActivity, private val loader: ProfileImageLoader) :
        GeneratedComponent, FragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        /**
         * Wires the search adapter: a selection manager stands behind the adapter, and its
         * existing and enable predicates both read that same manager. The delegate fills a result
         * adapter for user 1001 with highlighted results.
         */
        override fun inject(contactSearchFragment: ContactSearchFragment) {
            val adapter = ItemSelectionHandler(0)
            val selection = SelectionManager<com.rennedex.works.feature.contact.api.data.SearchedContacts>()
            adapter.setSelectableDelegate(selection)
            selection.setExistingPredicate(SelectedModelPredicate(selection))
            selection.addEnablePredicate(UnselectedContactPredicate(selection))
            adapter.delegate = SearchResultAdapter(me, loader, ContactViewHolderFactory(activity)).apply { setListener(SearchBarClickListener()) }
            contactSearchFragment.searchAdapter = adapter
            contactSearchFragment.contactSearchDelegate = ContactSearchDelegate().apply {
                fragment = contactSearchFragment
                // The search delegate's own client sends the test session's cookie.
                api = ContactsSearchApiClient(contactsApi(ContactsSearchApi::class.java) { "NEO_SES=$session" }, contactsHandler())
                searchResultCreator = SearchHighlightCreator(activity).apply { searchKeywordFinder = SearchKeywordFinder() }
                contactSearchAdapter = adapter
            }
            // Hands the fragment the activity's demand provider, so both use one state factory.
            contactSearchFragment.demandProvider = activity.demandProvider
        }

        /**
         * Builds Hilt's internal factory-factory through its only declared constructor, made
         * accessible, with an empty map and null; the fragments' view models already come from
         * keep.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories.InternalFactoryFactory::class.java.declaredConstructors.single()
                .apply { isAccessible = true }
                .newInstance(emptyMap<Class<*>, Boolean>(), null) as DefaultViewModelFactories.InternalFactoryFactory
    }

    /** Opens the selector as the app's launcher asks for it, on the app's graph, which injects it and its organisation list. */
    private fun start(): ContactSelectorActivity {
        AppStrings.init(app)
        // The intent comes from the app's own launcher with default options, the same way the app
        // opens the selector.
        val controller = Robolectric.buildActivity(ContactSelectorActivity::class.java, ContactSelectorLauncher(app).SelectorOptions().intent)
        this.controller = controller
        val activity = controller.get()
        // Registered before setup so it sees the fragments that setup creates; the true flag also
        // covers nested fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(Graph(activity), true)
        controller.setup()
        // Set once setup has created the activity, so a confirmed selection reaches the recorder.
        activity.contactsSelectDelegate = channelLauncher
        // Runs the main looper's pending work so the fragments and first page settle before the
        // test acts.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** The texts a row shows; names keep their words together with no-break spaces. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString().replace('\u00A0', ' '))
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits until one of the currently laid-out children shows the name, then returns the first
     * such child; a row that is not laid out is never found.
     */
    private fun RecyclerView.awaitRow(name: String): View {
        awaitUi { (0 until childCount).any { name in texts(getChildAt(it)) } }
        return (0 until childCount).map { getChildAt(it) }.first { name in texts(it) }
    }

    /** Presses the selector's OK action and gives the label that it showed. */
    private fun pressOk(activity: ContactSelectorActivity): String {
        // Rebuilds the options menu so the OK action reflects the current selection, then waits
        // until that action is enabled.
        activity.invalidateOptionsMenu()
        awaitUi { activity.findViewById<TextView>(R.id.notice_action_menu)?.isEnabled == true }
        val ok = activity.findViewById<TextView>(R.id.notice_action_menu)
        // The label is read before the click, so it is the one shown when the action was pressed.
        return ok.text.toString().also { ok.performClick() }
    }

    @Test
    fun searchedPeoplePickedAndConfirmedAreHandedOn() {
        val activity = start()
        // Typing into the search bar brings up the search fragment and its result list.
        activity.searchBar!!.setText("lee")
        val search = activity.supportFragmentManager.findFragmentByTag(ContactSearchFragment.TAG) as ContactSearchFragment
        val rows = search.binding.contactsList
        rows.awaitRow("Lee Jun")
        // A new keyword's results take the place of the last one's.
        activity.searchBar!!.setText("park")
        rows.awaitRow("Park Hana").performClick()
        // Of the two names, only Park Hana may still be on screen after the second search.
        assertEquals(listOf("Park Hana"), (0 until rows.childCount).flatMap { texts(rows.getChildAt(it)).filter { it in listOf("Lee Jun", "Park Hana") } })
        awaitUi { activity.selectedSelectees.size == 1 }

        // The label counts the one picked person.
        assertEquals("OK (1)", pressOk(activity))
        awaitUi { handedOn.isNotEmpty() }
        // The selection is handed on once, with a null channel number and only the picked name.
        assertEquals(listOf(null to listOf("Park Hana")), handedOn)
    }

    @Test
    fun orgUnitsAreBrowsedAndTheirPeoplePicked() {
        val activity = start()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ContactDomainGroupSelectorFragment>().single()
        // The graph gave the selector and its organisation list one state factory.
        assertSame(activity.demandProvider, page.fetchDemandProvider)
        // A tap on the Sales row's layout opens the unit and lists its people.
        page.recyclerView.awaitRow("Sales").findViewById<View>(R.id.layout).performClick()
        // A tap on a person's row selects him.
        page.recyclerView.awaitRow("Lee Jun").performClick()
        awaitUi { activity.selectedSelectees.isNotEmpty() }
        assertEquals(listOf("Lee Jun"), activity.selectedSelectees.map { it.name })

        // A tap on him in the selected-people bar takes him off again.
        activity.findViewById<RecyclerView>(R.id.selectee_list).awaitRow("Lee Jun").performClick()
        awaitUi { activity.selectedSelectees.isEmpty() }
    }

    @Test
    fun aFailedMemberCountShowsTheAlertAndHandsNothingOn() {
        val activity = start()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ContactDomainGroupSelectorFragment>().single()
        // A whole unit is picked, so its members are counted on the server, which refuses the graph's client: no one signed in on the app.
        page.recyclerView.awaitRow("Sales").findViewById<View>(R.id.group_check_button).performClick()
        awaitUi { activity.selectedSelectees.isNotEmpty() }
        pressOk(activity)
        // The alert is awaited first, so the empty list shows the callback was never reached by
        // then.
        awaitUi { activity.isShowingAlertDialog }
        assertEquals(emptyList<Any>(), handedOn)
    }
}
