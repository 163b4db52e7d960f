/*
 * Notice kinds, each with a code and a priority; by priority 0 to 3 they order NORMAL,
 * ALL_IDC_NORMAL, UPDATE, ALL_IDC_UPDATE, which differs from their code order.
 */
package com.belmevik.one.notice.model

enum class NoticeType(val value: Int, val priority: Int) {
    NORMAL(1, 0),
    UPDATE(2, 2),
    ALL_IDC_NORMAL(3, 1),
    ALL_IDC_UPDATE(4, 3),
    ;

    companion object {
        private const val SERVER_GENERAL_NOTICE_TYPE = 1
        private const val SERVER_UPDATE_NOTICE_TYPE = 2

        private const val SERVER_LOGIN_AFTER = "after"
        private const val SERVER_LOGIN_BEFORE = "before"
    }
}
