/*
 * Checks SearchHighlightCreator, which records for each searched contact the field its keyword
 * matched and marks the range to highlight with a TextAppearanceSpan. One test runs a real search
 * for "sales" through ContactsSearchApiClient against the stub backend. The other builds contacts
 * locally and tries Hangul initials, a syllable run, digits and a miss. result() reduces each
 * contact to its matched type, its text and its span range for comparison.
 */
package app.contact.search2

import android.app.Activity
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import com.rennedex.works.feature.contact.api.data.response.SearchedContactsResponse
import com.rennedex.works.feature.contact.api.data.toSearchedContacts
import com.rennedex.works.feature.contact.function.search.SearchType
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchHighlightCreatorTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)

    @After
    fun stop() = backend.close()

    // As ContactsSubcomponent builds the search delegate's result creator.
    private val creator = SearchHighlightCreator(Robolectric.buildActivity(Activity::class.java).get())
        .apply { searchKeywordFinder = SearchKeywordFinder() }

    /** The matched field, the result text and the highlighted range (null when nothing is highlighted). */
    private fun result(contact: SearchedContacts): Triple<SearchType?, String?, IntRange?> {
        // searchResult is asserted non-null, so even a miss leaves an object there, with null
        // fields.
        val text = contact.searchResult!!.spannableText
        // Exactly one span gives a range. No span, or more than one, gives null.
        val span = (text as Spanned?)?.getSpans(0, text!!.length, TextAppearanceSpan::class.java)?.singleOrNull()
        // The range runs from the span's start up to its end exclusive. A span over 6..11 in
        // "Field Sales" gives 6 until 11.
        return Triple(contact.searchResult!!.searchType, text?.toString(), span?.let { text.getSpanStart(it) until text.getSpanEnd(it) })
    }

    @Test
    fun searchResultsHighlightTheFieldThatMatched() = runBlocking<Unit> {
        val client = ContactsSearchApiClient(contactsApi(ContactsSearchApi::class.java) { "NEO_SES=$session" }, contactsHandler())
        // single() takes the flow's only emission and fails if there is none or more than one.
        val found = client.search(
            ContactsSearchApi.defaultServices, "sales", ContactsSearchApi.allContacts,
            SearchBarFilterType.ALL, ContactsSearchApi.allGroups,
        ).single().toSearchedContacts()
        // Highlighting fills in each found contact's searchResult, which byName then reads.
        creator.highlightSearchResults("sales", ArrayList(found))

        val byName = found.associate { it.name to result(it) }
        assertEquals(Triple(SearchType.DEPARTMENT, "Sales", 0 until 5), byName["Kim Minji"])
        // Lower-case "sales" matches "Sales" inside the department name. The range starts where it
        // sits, at 6.
        assertEquals(Triple(SearchType.DEPARTMENT, "Field Sales", 6 until 11), byName["Park Hana"])
        assertEquals(Triple(SearchType.NAME, "Sales Partners", 0 until 5), byName["Sales Partners"])
    }

    private fun contact(name: String, tel: String = "") =
        SearchedContacts(SearchedContactsResponse(kind = "DOMAIN_USER", no = 1, name = name, tel = tel))

    @Test
    fun hangulInitialsDigitsAndMisses() {
        // Each keyword gets its own fresh contact with the same name and number, so no result
        // carries over.
        val contacts = listOf("ㄱㅁ", "민지", "12345678", "zzz").map { keyword ->
            contact("김민지", "010-1234-5678").also { creator.highlightSearchResults(keyword, arrayListOf(it)) }
        }

        assertEquals(
            listOf(
                // Initial consonants match the syllables they start.
                Triple(SearchType.NAME, "김민지", 0 until 2),
                Triple(SearchType.NAME, "김민지", 1 until 3),
                // Digits match the number without its dashes, so nothing in it is highlighted.
                Triple(SearchType.PHONE, "010-1234-5678", null),
                Triple(null, null, null),
            ),
            contacts.map(::result),
        )
    }
}
