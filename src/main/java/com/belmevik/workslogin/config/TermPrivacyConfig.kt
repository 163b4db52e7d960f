/*
 * Describes terms-of-use and privacy notices as a list of per-locale entries, each pairing a
 * message string resource with labelled link URLs. The create factory always builds a DEFAULT
 * entry from the two required URLs. It appends a JP entry only when both Japanese URLs are given,
 * so the list holds one or two entries.
 */
package com.belmevik.workslogin.config

import androidx.annotation.StringRes
import com.belmevik.workslogin.R

data class TermPrivacyConfig(
    val dataList: List<Data>,
) {

    enum class Locale {
        DEFAULT,
        KR,
        JP,
        EN,
        CH,
    }

    data class Data(
        val locale: Locale,
        @StringRes val message: Int,
        val links: List<Link>
    )

    data class Link(
        @StringRes val linkText: Int,
        val url: String,
    )

    companion object {
        fun create(
            termUrl: String,
            privacyUrl: String,
            termUrlJp: String? = null,
            privacyUrlJp: String? = null
        ): TermPrivacyConfig {
            return TermPrivacyConfig(
                dataList = arrayListOf(
                    Data(
                        locale = Locale.DEFAULT,
                        message = R.string.term_privacy_show_confirm_contents,
                        links = listOf(
                            Link(
                                linkText = R.string.term_privacy_show_term,
                                url = termUrl
                            ),
                            Link(
                                linkText = R.string.term_privacy_show_privacy,
                                url = privacyUrl
                            ),
                        )
                    )
                ).apply {
                    // Both Japanese URLs are required; with termUrlJp set but privacyUrlJp null,
                    // no JP entry is added and dataList keeps only the DEFAULT entry.
                    if (termUrlJp != null && privacyUrlJp != null) {
                        // arrayListOf yields a mutable list, which apply extends in place before
                        // it becomes dataList.
                        this.add(
                            Data(
                                locale = Locale.JP,
                                message = R.string.term_privacy_show_confirm_contents,
                                links = listOf(
                                    Link(
                                        linkText = R.string.term_privacy_show_term,
                                        url = termUrlJp
                                    ),
                                    Link(
                                        linkText = R.string.term_privacy_show_privacy,
                                        url = privacyUrlJp
                                    ),
                                )
                            )
                        )
                    }
                }
            )
        }
    }

}
