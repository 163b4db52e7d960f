/*
 * Pairs a search type with the spannable text shown for one result; both are set once in the
 * constructor and only read back through getters, and the nested companion has no members.
 */
package app.contact.search2;

import android.text.Spannable;
import android.text.SpannableString;

import com.rennedex.works.feature.contact.function.search.SearchType;

public final class SearchResultText {
    public static final SearchResultTextCompanion Companion = new SearchResultTextCompanion();

    private final SearchType searchType;
    /**
     * Filled from the SpannableString argument but exposed only through the Spannable interface.
     */
    private final Spannable spannableText;

    public SearchResultText(SearchType searchType, SpannableString spannableString) {
        this.searchType = searchType;
        this.spannableText = spannableString;
    }

    public final SearchType getSearchType() {
        return this.searchType;
    }

    public final Spannable getSpannableText() {
        return this.spannableText;
    }

    public static final class SearchResultTextCompanion {
    }
}
