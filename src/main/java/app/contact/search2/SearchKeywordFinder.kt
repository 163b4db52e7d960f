/*
 * Returns the first index of a keyword in a field's text, or -1, comparing characters with the
 * search type's matches rule. Both strings are first lowercased or normalized by the type, then
 * scanned from each first-character hit.
 */
package app.contact.search2

import com.rennedex.works.feature.contact.function.search.SearchType

class SearchKeywordFinder {

    fun findKeywordIndex(
        searchType: SearchType, searchTarget: String, keyword: String, isIgnoreCase: Boolean
    ): Int {
        var newKeyword = keyword
        var newTarget = searchTarget
        newKeyword = if (isIgnoreCase) newKeyword.lowercase() else searchType.normalize(newKeyword)
        // A blank keyword never matches, which also keeps pmax above zero below.
        if (newKeyword.isBlank()) {
            return -1
        }
        newTarget = if (isIgnoreCase) newTarget.lowercase() else searchType.normalize(newTarget)
        var index = -1
        val tmax = newTarget.length
        val pmax = newKeyword.length
        var i = 0
        if (tmax <= 0) {
            if (pmax == 0) {
                index = i
            }
        } else {
            val first: Char = newKeyword[0]
            // Last start at which the keyword fits; it is negative if the keyword is longer, so
            // nothing is scanned.
            val max = tmax - pmax

            while (i <= max) {
                if (!searchType.matches(newTarget[i], first)) {
                    ++i
                    while (i <= max && !searchType.matches(newTarget[i], first)) {
                        ++i
                    }
                }
                if (i <= max) {
                    var j = i + 1
                    // j reaches last only when every remaining character matched: i = 1, pmax = 2
                    // gives j 2 → 3 = last.
                    var last = j + pmax - 1
                    for (k in 1 until pmax) {
                        if (!searchType.matches(newTarget[j], newKeyword[k])) {
                            ++i
                            break
                        }
                        ++j
                    }
                    if (j == last) {
                        index = i
                        break
                    }
                }
            }
        }
        return index

    }
}
