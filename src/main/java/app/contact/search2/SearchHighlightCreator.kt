/*
 * Attaches to each searched contact the first of its fields that contains the keyword, styled at
 * the match when possible. A case-insensitive pass over the fields in a fixed priority order runs
 * first. Only if it finds nothing does a second pass use each search type's normalization, and its
 * hit is kept without styling. searchKeywordFinder must be assigned before highlightSearchResults
 * runs.
 */
package app.contact.search2

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.api.data.SearchedContacts
import com.rennedex.works.feature.contact.function.search.SearchType
import logging.LoggerFactory

class SearchHighlightCreator constructor(context: Activity) {

    private val context: Context = context

    /**
     * Not set by the constructor; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchKeywordFinder: SearchKeywordFinder

    fun highlightSearchResults(keyword: String, list: ArrayList<SearchedContacts>) {
        for (contacts in list) {
            var searchResult: SearchResultText? = null

            // 일치하는 필드를 강조처리로 다시 설정한다.
            for (searchTarget in SEARCH_TARGETS) {
                val targetString = getTargetValue(searchTarget, contacts)

                // true selects lowercase comparison; an index of -1 means this field has no match.
                val startIndex = searchKeywordFinder.findKeywordIndex(searchTarget, targetString, keyword, true)
                if (startIndex > -1 ) {
                    // SearchResultText에 적용할 스타일 설정
                    val result = SpannableString(targetString)
                    try {
                        // The span covers keyword.length characters from the match. If setSpan
                        // throws, the failure is logged and the text is still kept, just without
                        // the span.
                        result.setSpan(TextAppearanceSpan(context, R.style.ContactSearch_TextAppearance30), startIndex, startIndex + keyword.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: IndexOutOfBoundsException) {
                        log.d(e, IndexOutOfBoundsLogMessage(startIndex, targetString, keyword))
                    } catch (e: Exception) {
                        log.d(e, ExceptionLogMessage)
                    }
                    searchResult = SearchResultText(searchTarget, result)
                    // Fields earlier in SEARCH_TARGETS win, so a name match hides a later email
                    // match.
                    break
                }
            }

            // 강조처리 되는 필드가 없으면
            if (searchResult == null) {

                // 강조처리 없이 검색 결과만 나타냄
                for (searchTarget in SEARCH_TARGETS) {
                    val targetString = getTargetValue(searchTarget, contacts)

                    if (searchKeywordFinder.findKeywordIndex(searchTarget, targetString, keyword, false) > -1 ) {
                        searchResult = SearchResultText(searchTarget, SpannableString(targetString))
                        break
                    }
                }
            }

            // 모든 필드 매칭 처리 중 일치하는 필드가 없을 경우
            if ( searchResult == null ) {
                // An empty SearchResultText marks a contact with no match, so every contact ends
                // up with a non-null searchResult that replaces any earlier one.
                searchResult = SearchResultText(null, null)
            }
            contacts.searchResult = searchResult
        }
    }

    companion object {

        private val log = LoggerFactory.getLogger("Contacts")

        /**
         * The order sets field priority for both passes.
         */
        private val SEARCH_TARGETS = listOf(SearchType.NAME, SearchType.I18N_NAME, SearchType.MOBILE, SearchType.PHONE, SearchType.EMAIL, SearchType.DEPARTMENT, SearchType.ORGANIZATION, SearchType.TASK)

        @JvmStatic
        fun getTargetValue(searchType: SearchType, contacts: SearchedContacts) = when (searchType) {
            SearchType.NAME -> contacts.getDisplayName()
            SearchType.I18N_NAME -> contacts.i18nName
            SearchType.MOBILE -> contacts.mobile
            SearchType.PHONE -> contacts.tel
            SearchType.EMAIL -> contacts.email
            SearchType.DEPARTMENT -> contacts.department
            SearchType.ORGANIZATION -> contacts.organization
            SearchType.TASK -> contacts.task
            else -> ""
        }
    }
}
