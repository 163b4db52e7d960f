package com.rennedex.works.feature.contact.function.search

import app.contact.search2.HangulUtils

/**
 * The field of a contact that a search keyword matched. Name-like fields match Hangul by initial
 * consonant (a lone "ㄱ" matches "가"); phone numbers are compared digits only.
 */
enum class SearchType(private val hangulInitials: Boolean, private val digitsOnly: Boolean) {
    NAME(true, false),
    I18N_NAME(true, false),
    MOBILE(false, true),
    PHONE(false, true),
    EMAIL(false, false),
    DEPARTMENT(true, false),
    ORGANIZATION(true, false),
    TASK(true, false),
    ;

    /** The text as this field is compared: lower case, and digits only for phone numbers. */
    fun normalize(text: String): String =
        if (digitsOnly) text.filter { it.isDigit() } else text.lowercase()

    /** Whether [keywordChar] matches [targetChar] of this field. */
    fun matches(targetChar: Char, keywordChar: Char): Boolean =
        if (hangulInitials && HangulUtils.isChoseong(keywordChar)) {
            HangulUtils.toChoseong(targetChar) == HangulUtils.toChoseong(keywordChar)
        } else {
            targetChar == keywordChar
        }
}
