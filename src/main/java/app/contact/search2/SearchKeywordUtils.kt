/*
 * Normalizes typed keywords by trimming a trailing character of the kinds listed in its check.
 * Keywords that are null, blank, or blank after that trimming count as empty.
 */
package app.contact.search2

import logging.LoggerFactory

class SearchKeywordUtils {
    companion object {
        private val log = LoggerFactory.getLogger("Contacts")

        @JvmStatic
        fun modifyToSearchableKeyword(keyword: CharSequence): CharSequence {
            var _keyword = keyword
            return try {
                // 끝에 붙은 아래아 계열 문자 제거
                if (!_keyword.isBlank()) {
                    val lastChar = _keyword[_keyword.length - 1]
                    if (lastChar == '\u119E'
                        || lastChar == '\u11A2'
                        || lastChar == '\u318D'
                    ) {
                        _keyword = _keyword.subSequence(0, _keyword.length - 1)
                    }
                }
                _keyword
            } catch (e: IndexOutOfBoundsException) {
                // On an index error the failure is logged and an empty keyword is returned.
                log.e(e) { "modifyToSearchableKeyword error keyword= " + keyword.toString() }
                ""
            }
        }

        @JvmStatic
        fun isBlankKeyword(keyword: CharSequence?): Boolean {
            val rst1: Boolean = keyword?.isBlank() != false
            val rst2 = !rst1 && modifyToSearchableKeyword(keyword!!).isBlank()
            return keyword == null || rst1 || rst2
        }
    }
}
