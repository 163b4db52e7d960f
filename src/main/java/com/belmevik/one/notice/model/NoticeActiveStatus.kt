/*
 * Maps integer codes to notice states; fromValue(0) gives TEST, and an unknown code such as 7
 * gives INACTIVE.
 */
package com.belmevik.one.notice.model

enum class NoticeActiveStatus(val value: Int) {
    TEST(0),
    ACTIVE(1),
    INACTIVE(2),
    ;

    companion object {
        fun fromValue(value: Int): NoticeActiveStatus {
            return NoticeActiveStatus.entries.firstOrNull { it.value == value } ?: INACTIVE
        }
    }
}
